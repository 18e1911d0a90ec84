/*
 * Fetches one lesson by the "id" extra and lists its pictures through VideoDetailAdapter in a
 * RecyclerView. The single GET_DETAIL reply is what sets the adapter.
 */
package com.privavo.spokesman.module.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.privavo.spokesman.R;
import com.privavo.spokesman.common.base.BaseActivity;
import com.privavo.spokesman.common.data.mode.userModule.UserModule;
import com.privavo.spokesman.module.main.adapter.VideoDetailAdapter;
import com.privavo.spokesman.module.main.bean.LessonDetailBean;

import java.util.ArrayList;

/**
 * A picture-and-text lesson: the "name" extra as title, then the "id" lesson's pictures with their
 * captions.
 */
public class GraphicDetail extends BaseActivity {

    /**
     * Flag that ties the one request to its branch in successHandle.
     */
    protected static final int GET_DETAIL = 0;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_detail);
        setTitleImg(0, getIntent().getStringExtra("name"), 0);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        UserModule.getInstance().getLessonDetail(new ResultHandler(GET_DETAIL), getIntent().getStringExtra("id"));
    }

    @Override
    protected void successHandle(Object result, int flag) throws Exception {
        super.successHandle(result, flag);
        if (flag == GET_DETAIL) {
            LessonDetailBean bean = (LessonDetailBean) result;
            // A missing picList becomes an empty list, so the adapter is never given null.
            recyclerView.setAdapter(new VideoDetailAdapter(bean.getPicList() == null
                    ? new ArrayList<LessonDetailBean.PicListBean>() : bean.getPicList(), this));
        }
    }
}
