/*
 * Lists voice clips for open tasks, each row inflated from item_open_task_voice with its
 * Mp3PlayerNoSeek found by id. The player is set from the file path plus the date, when there is
 * one. Delete taps report the UploadResInfo to an OnResItemActionListener. As in VoiceAdapter, a
 * recycled row that already holds the same path is returned unchanged to keep its playback state.
 */
package com.almevel.mumu.task.open.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almevel.mumu.task.open.OnResItemActionListener;
import com.almevel.mumu_view.view.Mp3PlayerNoSeek;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;
import com.almevel.mumuclass.lib_common.utils.Utils;

import java.util.List;
import com.almevel.template.R;

/**
 * 开放型作业-语音列表适配器
 */
public class VoiceListAdapter extends BaseAdapter {

    private OnResItemActionListener listener;
    private List<UploadResInfo> items;
    private boolean deletable;

    public VoiceListAdapter(List<UploadResInfo> items) {
        this.items = items;
    }

    public void setListener(OnResItemActionListener listener) {
        this.listener = listener;
    }


    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final UploadResInfo info = items.get(i);
        Mp3PlayerNoSeek mp3PlayerNoSeek;
        if (view == null) {
            // Inflates with the activity that Utils.getActivity resolves from the parent, not the
            // parent's plain context.
            view = View.inflate(Utils.getActivity(viewGroup), R.layout.item_open_task_voice, null);
            mp3PlayerNoSeek = (Mp3PlayerNoSeek) view.findViewById(R.id.player);
            if (TextUtils.isEmpty(info.getDate())) {
                mp3PlayerNoSeek.setVoice(info.getFilePath());
            } else {
                mp3PlayerNoSeek.setVoice(info.getFilePath(), info.getDate());
            }
            mp3PlayerNoSeek.setDelete(deletable);
            mp3PlayerNoSeek.setDeleteVoiceListener(new Mp3PlayerNoSeek.OnDeleteVoiceListener() {
                @Override
                public void onDeleteVoice() {
                    // The listener is not null-checked, so setListener must be called before a
                    // deletable row can be tapped.
                    listener.onDelete(info);
                }
            });
        } else {
            mp3PlayerNoSeek = (Mp3PlayerNoSeek) view.findViewById(R.id.player);
            // 已经显示同一条语音时不再重新设置
            if(info.getFilePath().equals(mp3PlayerNoSeek.voicePath)){
                return view;
            }
            if (TextUtils.isEmpty(info.getDate())) {
                mp3PlayerNoSeek.setVoice(info.getFilePath());
            } else {
                mp3PlayerNoSeek.setVoice(info.getFilePath(), info.getDate());
            }
            mp3PlayerNoSeek.setDelete(deletable);
            mp3PlayerNoSeek.setDeleteVoiceListener(new Mp3PlayerNoSeek.OnDeleteVoiceListener() {
                @Override
                public void onDeleteVoice() {
                    listener.onDelete(info);
                }
            });
        }

        return view;
    }
}
