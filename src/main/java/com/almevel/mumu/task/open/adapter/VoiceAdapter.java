/*
 * Lists voice clips, each row being an Mp3PlayerNoSeek built in code and set up from the file path
 * plus the date, when there is one. Delete taps report the row index to an OnVoiceDeleteListener.
 * A recycled row that already holds the same path is returned untouched, so its player state is
 * not reset when the list scrolls or redraws.
 */
package com.almevel.mumu.task.open.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almevel.mumu_view.view.Mp3PlayerNoSeek;
import com.almevel.mumuclass.lib_common.entity.UploadResInfo;

import java.util.List;

/**
 * 语音列表适配器
 */

public class VoiceAdapter extends BaseAdapter {

    private Context context;
    private List<UploadResInfo> items;
    private OnVoiceDeleteListener deleteListener;
    /**
     * Applied to the player on each bind that sets a new voice; it defaults to false.
     */
    private boolean deletable;

    public interface OnVoiceDeleteListener {
        void onDelete(int index);
    }

    public VoiceAdapter(Context context, List<UploadResInfo> items) {
        this.context = context;
        this.items = items;
    }

    public UploadResInfo getResource(int index) {
        return items.get(index);
    }

    public void setDeleteListener(OnVoiceDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getResource(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final UploadResInfo info = items.get(position);
        final Mp3PlayerNoSeek mp3PlayerNoSeek;
        if (convertView == null) {
            convertView = new Mp3PlayerNoSeek(context);
            mp3PlayerNoSeek = (Mp3PlayerNoSeek) convertView;
            // An empty or null date selects the one-argument setVoice, so no date is passed.
            if (TextUtils.isEmpty(info.getDate())) {
                mp3PlayerNoSeek.setVoice(info.getFilePath());
            } else {
                mp3PlayerNoSeek.setVoice(info.getFilePath(), info.getDate());
            }
            mp3PlayerNoSeek.setDelete(deletable);
            mp3PlayerNoSeek.setDeleteVoiceListener(new Mp3PlayerNoSeek.OnDeleteVoiceListener() {
                @Override
                public void onDeleteVoice() {
                    // Called without a null check, so a listener must be set whenever deletable is
                    // true.
                    deleteListener.onDelete(position);
                }
            });
        } else {
            mp3PlayerNoSeek = (Mp3PlayerNoSeek) convertView;
            // 已经显示同一条语音时不再重新设置
            if(info.getFilePath().equals(mp3PlayerNoSeek.voicePath)){
                return convertView;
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
                    deleteListener.onDelete(position);
                }
            });
        }
        return convertView;

    }

}
