/*
 * Lists music entries by name and marks the entry whose URL equals playingUrl with a visible
 * image. playingUrl starts as the URL given at construction and is a public field, so a caller can
 * change it and refresh the list to move the mark.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevel.mumuclass.lib_common.base.BaseHolder;
import com.almevel.mumuclass.lib_common.base.SuperBaseAdapter;
import com.almevel.mumuclass.lib_common.entity.MusicBean;
import com.almevel.template.R;

import java.util.List;

public class MusicListAdapter extends SuperBaseAdapter<MusicBean> {
    private Context context;
    private List<MusicBean> musics;
    public String musicTitle;
    public String playingUrl;

    public MusicListAdapter(Context context, List musics, String musicUrl) {
        super(musics);

        this.context = context;
        this.musics = musics;
        this.playingUrl = musicUrl;
    }

    class MyHold extends BaseHolder {
        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.name)
        TextView name;


        protected MyHold(Context context) {
            super(context);
        }

        @Override
        public View initHolderView() {

            View view = View.inflate(context, R.layout.item_music, null);
            ButterKnife.bind(this, view);
            return view;
        }

        @Override
        public void refreshHolderView(Object data, int position) {
            // Row data arrives as Object and is cast to MusicBean.
            bindMusic((MusicBean) data, position);
        }

        public void bindMusic(MusicBean music, int i) {
            name.setText(music.getMusicName());
            // INVISIBLE rather than GONE keeps the image's space on unmarked rows so the names
            // line up. The match is by string equality of the URLs.
            imageView.setVisibility(music.getMusicUrl().equals(playingUrl) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public BaseHolder getSpecialViewHolder() {
        return new MyHold(context);
    }
}
