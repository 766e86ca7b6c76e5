/*
 * Backs a grid in which each cell is a Mp3PlayerNoSeek bound to one UploadResInfo's file path and
 * date. Cells are reused through convertView, and the voice is reloaded only when the file
 * changes.
 */
package com.almevel.mumu_view.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almevel.mumuclass.lib_common.entity.UploadResInfo;

import java.util.List;

/**
 * 语音网格: 每格一条语音 (Mp3PlayerNoSeek, 不可删除)
 */
public class VoiceGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<UploadResInfo> voices;

    public VoiceGridAdapter(Activity activity, List<UploadResInfo> voices) {
        this.activity = activity;
        this.voices = voices;
    }

    @Override
    public int getCount() {
        return voices == null ? 0 : voices.size();
    }

    @Override
    public Object getItem(int position) {
        return voices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already a player; any other view is replaced by
        // a new one.
        Mp3PlayerNoSeek player = convertView instanceof Mp3PlayerNoSeek ? (Mp3PlayerNoSeek) convertView : new Mp3PlayerNoSeek(activity);
        UploadResInfo info = voices.get(position);
        // A reused player already holding the same path keeps its state; a null path is always
        // passed to setVoice.
        if (info.getFilePath() == null || !info.getFilePath().equals(player.voicePath)) {
            player.setVoice(info.getFilePath(), info.getDate());
        }
        // Set on every bind so a recycled player cannot keep a value left by earlier use.
        player.setDelete(false);
        return player;
    }
}
