/*
 * One entry of the tree list: the ids and file data copied from a row, plus parent and child links
 * that the adapter fills in later. The constructor sets neither link. The adapter adds to the
 * children list and calls setParent, and the level and visibility are then worked out from the
 * parent chain on each call rather than stored.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.widget.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的节点
 */
public class Node {

    private String id;
    /** 父节点ID */
    private String pId;
    private String name;
    private String fileUrl;
    private String fileType;
    /** 是否展开 */
    private boolean isExpand = false;
    private Node parent;
    /**
     * getChildren returns this list itself, and that is how the adapter adds children.
     */
    private List<Node> children = new ArrayList<>();

    public Node(String id, String pId, String name, String fileUrl, String fileType) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.fileUrl = fileUrl;
        this.fileType = fileType;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * 层级：根节点为0
     */
    public int getLevel() {
        // Walks up one parent per step, so a node under a root's child is level 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * 所有上级都展开时可见
     */
    public boolean isVisible() {
        // Every ancestor must be expanded, so a closed grandparent hides this node even when its
        // parent is open; a root has no ancestors and is always visible.
        for (Node p = parent; p != null; p = p.getParent()) {
            if (!p.isExpand()) {
                return false;
            }
        }
        return true;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }
}
