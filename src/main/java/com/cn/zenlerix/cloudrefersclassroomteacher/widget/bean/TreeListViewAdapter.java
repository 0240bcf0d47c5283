/*
 * Base ListView adapter that turns annotated data objects into a tree that opens and closes. The
 * constructor reads each object's annotated fields into a Node, links the nodes by parent id and
 * lays them out depth-first in mAllNodes. It keeps in mNodes only the nodes whose ancestors are
 * all expanded. Tapping a row with children flips its expanded flag, rebuilds mNodes and refreshes
 * the list, so subclasses only need to draw a row in getConvertView.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.widget.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表适配器：由带注解的数据生成节点，只显示展开的部分
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** 全部节点（树的顺序） */
    protected List<Node> mAllNodes;
    /** 可见节点 */
    protected List<Node> mNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Built once here; after that, clicks change only the nodes' expanded flags and never this
        // list.
        mAllNodes = getSortedNodes(datas, defaultExpandLevel);
        // mNodes holds the visible rows indexed by list position.
        mNodes = filterVisibleNode(mAllNodes);

        // Replaces any click listener already set on the tree ListView.
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the visible rows, not the full tree.
                Node node = mNodes.get(position);
                // 父节点：展开或收起
                if (!node.isLeaf()) {
                    node.setExpand(!node.isExpand());
                    // Toggling only shows or hides descendants, which come after the node in tree
                    // order, so the node keeps the same position that is passed to the listener
                    // below.
                    mNodes = filterVisibleNode(mAllNodes);
                    notifyDataSetChanged();
                }
                // Called for leaves and parents alike, after any toggle has been applied.
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when rows expand or collapse.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(mNodes.get(position), position, convertView, parent);
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    /**
     * 读取注解字段生成节点，按树的顺序排列
     */
    private List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        for (T t : datas) {
            String id = null, pId = null, label = null, url = null, type = null;
            // Only fields declared on the object's own class are read, not inherited ones. A field
            // with several of these annotations counts only for the first match in this order, and
            // a missing annotation leaves that value null.
            for (Field f : t.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.getAnnotation(TreeNodeId.class) != null) {
                    id = valueOf(f.get(t));
                } else if (f.getAnnotation(TreeNodePid.class) != null) {
                    pId = valueOf(f.get(t));
                } else if (f.getAnnotation(TreeNodeLabel.class) != null) {
                    label = valueOf(f.get(t));
                } else if (f.getAnnotation(TreeUrl.class) != null) {
                    url = valueOf(f.get(t));
                } else if (f.getAnnotation(ThreeType.class) != null) {
                    type = valueOf(f.get(t));
                }
            }
            nodes.add(new Node(id, pId, label, url, type));
        }
        // 建立父子关系
        for (Node parent : nodes) {
            // Compares every pair of nodes, so building takes time quadratic in the row count; a
            // node whose parent id is null or matches no id stays a root.
            for (Node child : nodes) {
                if (child != parent && child.getpId() != null && child.getpId().equals(parent.getId())) {
                    parent.getChildren().add(child);
                    child.setParent(parent);
                }
            }
        }
        List<Node> result = new ArrayList<>();
        // Roots keep their input order, and each is followed by its whole subtree: A, then A's
        // descendants depth-first, then B.
        for (Node n : nodes) {
            if (n.isRoot()) {
                addNode(result, n, defaultExpandLevel);
            }
        }
        return result;
    }

    private void addNode(List<Node> result, Node node, int defaultExpandLevel) {
        result.add(node);
        // Levels below defaultExpandLevel start expanded. With 1, the roots open, so their
        // children show while grandchildren stay hidden; with 0, only the roots show.
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel);
        }
    }

    private List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        for (Node n : nodes) {
            if (n.isVisible()) {
                result.add(n);
            }
        }
        return result;
    }

    /**
     * Keeps null as null instead of the "null" that String.valueOf would give, so an unset parent
     * id still marks a root.
     */
    private String valueOf(Object o) {
        return o == null ? null : String.valueOf(o);
    }
}
