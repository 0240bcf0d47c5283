/*
 * Shows a vertical RecyclerView list of catalog entries backed by CatalogAdapter. Tapping any row
 * opens VideoActivity, and the tapped position is not passed along.
 */
package com.cn.zenlerix.cloudrefersclassroomteacher.activity.ketang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenlerix.cloudrefersclassroomteacher.R;
import com.cn.zenlerix.cloudrefersclassroomteacher.activity.base.BaseFragment;
import com.cn.zenlerix.cloudrefersclassroomteacher.adapter.CatalogAdapter;

public class CatalogFragement extends BaseFragment {
    private View conentView;
    private RecyclerView recyclerCatalog;
    private CatalogAdapter catalogAdapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_catalog;
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the fragment's view is recreated.
        if (conentView==null) {
            conentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        // Runs on every call, even when the view is reused, so a new layout manager, adapter and
        // click listener replace the old ones each time.
        init(conentView);
        return conentView;
    }

    private void init(View view){
        recyclerCatalog= (RecyclerView) view.findViewById(R.id.recycler_catelog);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerCatalog.setLayoutManager(linearLayoutManager);
        recyclerCatalog.setFocusable(false);
        // The adapter is created without data here, and nothing in this fragment fills it.
        catalogAdapter=new CatalogAdapter(context);
        recyclerCatalog.setAdapter(catalogAdapter);
        catalogAdapter.setOnItemClickListener(new CatalogAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(context, VideoActivity.class);
                startActivity(intent);
            }
        });

    }
}
