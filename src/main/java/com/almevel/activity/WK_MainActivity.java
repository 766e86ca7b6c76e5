/*
 * Runs an editor for a paged set of WK_MainModel pages held in the static list models. Each page
 * shows an image, from a URL or a local file, with ZoomTextView text boxes laid over it and an
 * optional recorded voice clip. The buttons add text, record audio, open image sorting or music
 * settings, or start a preview. Preview renders every page off-screen and opens WK_PreviewActivity
 * once all pages are done. The static models and requestModel are shared with the other screens
 * and wiped in onDestroy. The shared selectedTextView and mediaPlayer fields make sure only one
 * text box is edited and only one clip plays at a time.
 */
package com.almevel.activity;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.entity.TextModel;
import com.almevel.mumuclass.lib_common.entity.WK_MainModel;
import com.almevel.mumuclass.lib_common.entity.WK_RequestModel;
import com.almevel.mumuclass.lib_common.utils.AudioRecorder2Mp3Util;
import com.almevel.mumuclass.lib_common.utils.DialogUtil;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.ImageLoader;
import com.almevel.mumuclass.lib_common.utils.NoFastClickUtils;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.view.RecordControlView;
import com.almevel.template.R;
import com.almevel.views.ZoomTextView;
import com.almevel.views.ZoomTextViewControl;
import com.zhaojin.myviews.TagViewPagerPhotos1;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description :微课主页面
 */

public class WK_MainActivity extends BaseViewActivity {
    /**
     * Shared with other activities, and sent to the sort screen as "datas". onCreate creates it
     * only when it is null, and onDestroy clears it and sets it to null.
     */
    public static List<WK_MainModel> models;
    /**
     * 保存成功后回调保存的 数量
     */
    int savedCount;
    @BindView(R.id.viewPager)
    TagViewPagerPhotos1 viewPager;
    @BindView(R.id.frame_control)
    FrameLayout frameControl;
    @BindView(R.id.menu_back)
    ImageButton menuBack;
    @BindView(R.id.textbtn)
    TextView textbtn;
    @BindView(R.id.control)
    ZoomTextViewControl control;
    @BindView(R.id.setting)
    TextView setting;
    @BindView(R.id.recordLayout)
    RecordControlView recordLayout;
    @BindView(R.id.image)
    TextView image;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.audio)
    TextView audio;
    /**
     * At most one text box is in edit at a time; whenever another is selected, the previous one is
     * set back to status 384.
     */
    private ZoomTextView selectedTextView;
    private LayoutTransition layoutTransition;
    /**
     * Non-null while a voice clip has been started. It is released on page change, on voice delete
     * and in onStop.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Filled with defaults by initRequestModel on every onCreate, read when opening the music
     * list, and set to null in onDestroy.
     */
    public static WK_RequestModel requestModel = null;
    @BindView(R.id.lin_button)
    LinearLayout linButton;//图片、文字按钮界面
    @BindView(R.id.lin_wk)
    RelativeLayout linWk;
    /**
     * Registered for action "wk_finish" in onCreate and unregistered in onDestroy, so any such
     * broadcast closes this screen.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Shows the voice row on a page view and wires its play toggle and delete button to the model
     * at position. It is called from createPageView when the page already has a voice path, and
     * from onUse right after a recording.
     */
    private void setupVoiceControls(View view, final int position) {
        final View findViewById = view.findViewById(R.id.record_rel);
        findViewById.setVisibility(View.VISIBLE);

        ImageView btnDelVoice = (ImageView) view.findViewById(R.id.record_delete);
        findViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) return;
                try {
                    // The tap toggles playback: with no player it builds one from the path and
                    // plays it after a blocking prepare(), otherwise it stops and releases. If the
                    // file is missing, it returns silently. After a clip ends by itself the player
                    // is still held, so the next tap takes the stop branch.
                    if (mediaPlayer == null) {
                        if (!new File(models.get(position).getVoicePath()).exists())
                            return;
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(models.get(position).getVoicePath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } else {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mediaPlayer != null)
                        mediaPlayer.release();
                    mediaPlayer=null;
                }
            }
        });
        btnDelVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) return;
                try {
                    if (mediaPlayer != null)
                        mediaPlayer.release();
                    // An empty voice path is what createPageView treats as "no voice", so a
                    // rebuilt page will not show the row again. This handler does not delete the
                    // file.
                    models.get(position).setVoicePath("");
                    findViewById.setVisibility(View.GONE);
                    mediaPlayer = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mediaPlayer = null;
                }
            }
        });
    }

    /**
     * Builds one pager page: it loads the image from the http URL when one is set, else from the
     * local file path, and adds a ZoomTextView for each TextModel in the page's list. The caller
     * adds the view to the container.
     */
    private View createPageView(final int position) {
        View view = View.inflate(this, R.layout.item_wk_viewpager, null);
        if (!TextUtils.isEmpty(models.get(position).getVoicePath()))
            setupVoiceControls(view, position);
        // A touch on the page hides the keyboard, drops the text selection, hides the recorder
        // when its status is 151 and collapses the control panel. It returns false so the touch
        // still reaches the page.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                if (selectedTextView != null) {
                    selectedTextView.setStatus(384);
                    selectedTextView = null;
                }
                if (recordLayout.status == 151) {
                    setRecordVisibility(View.GONE);
                }
                animateControlPanel(View.GONE);
                return false;
            }
        });
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        RelativeLayout viewpagerRel = (RelativeLayout) view.findViewById(R.id.viewpager_rel);
        if (!TextUtils.isEmpty(models.get(position).getHttpUrl())) {
            ImageLoader.load(this, imageView, models.get(position).getHttpUrl());
        } else {
            ImageLoader.loadFromFile(this, new File(models.get(position).getFilePath()), imageView);
        }
        List<TextModel> mlist = models.get(position).getMlist();
        // Text views are appended after the layout's own children, so child 0 stays the layout's
        // first view, which animateControlPanel uses as its size reference.
        for (TextModel model : mlist) {
            ZoomTextView textView = new ZoomTextView(this);
            textView.setOnStatuChangeListener(new TextEditListener());
            textView.bindModel(model);
            viewpagerRel.addView(textView);
        }
        return view;
    }

    /**
     * Sets defaults for a new piece of work: no background music, empty directory id, a memo
     * naming the app, and a name ending in a ten-digit year-to-minute stamp.
     */
    private void initRequestModel() {
        String legalName = PropertiesUtil.appName;
        requestModel = new WK_RequestModel();
        requestModel.setBackMusicUrl("");
        requestModel.setBackMusicName("无音乐");
        requestModel.setDirId("");
        requestModel.setMemo("这是我在" + legalName + "上制作的微课,大家快来学习吧!");
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmm");
        requestModel.setName("微课件" + format.format(new Date()));
    }

    /**
     * After a recording is accepted, its path is stored on the current page and the voice row is
     * wired onto the page already shown, without rebuilding the pager. Closing without use does
     * nothing.
     */
    private void setupRecordListener() {
        recordLayout.setOnUseListener(new RecordControlView.OnUseListener() {
            @Override
            public void onCloseNoUse() {
            }

            @Override
            public void onUse(String filePath, String voiceTime) {
                models.get(viewPager.getCurrentItem()).setVoicePath(filePath);
                setRecordVisibility(View.GONE);
                setupVoiceControls(viewPager.getPrimaryItem(),viewPager.getCurrentItem());
            }
        });
    }

    /**
     * Page views are built lazily through OnGetView. Any page change collapses the panel, drops
     * the text selection, refreshes the title and releases a playing clip so audio does not carry
     * over to another page. The adapter starts at page 0.
     */
    private void setupViewPager() {
        viewPager.init(R.drawable.shape_photo_tag_select, R.drawable.shape_photo_tag_nomal, 0, 8, 2, 60);
        viewPager.setAutoNext(false, 0);
        viewPager.setId(-1);
        viewPager.setOnGetView(new TagViewPagerPhotos1.OnGetView() {

            @Override
            public View getView(ViewGroup container, int position) {
                View view = createPageView(position);
                container.addView(view);
                return view;
            }
        });

        viewPager.setOnSelectedListoner(new TagViewPagerPhotos1.OnSelectedListoner() {
            @Override
            public void onSelected(int position) {
                try {
                    animateControlPanel(View.GONE);
                    if (selectedTextView != null)
                        selectedTextView.setStatus(384);
                    selectedTextView = null;
                    updateTitle();
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mediaPlayer = null;
                }

            }
        });
        viewPager.setAdapter(models.size(), 0);
        updateTitle();
    }

    /**
     * Requires at least one page. It appends a new TextModel to the current page, then builds its
     * view directly on the visible page in status 388 as the selected box, hands it to the control
     * panel and opens the panel.
     */
    private void addTextItem() {
        if (models.isEmpty()) {
            Toast.makeText(this, "请先添加图片", Toast.LENGTH_SHORT).show();
            return;
        }
        TextModel textModel = new TextModel();
        models.get(viewPager.getCurrentItem()).getMlist().add(textModel);
        viewPager.notifyChanged(models.size());
        ZoomTextView textView = new ZoomTextView(WK_MainActivity.this);
        textView.setOnStatuChangeListener(new TextEditListener());
        textView.bindModel(textModel);
        textView.setStatus(388);
        if (selectedTextView != null)
            selectedTextView.setStatus(384);
        selectedTextView = textView;
        ((RelativeLayout) viewPager.getPrimaryItem().findViewById(R.id.viewpager_rel)).addView(textView);
        control.setZoomTextView(textView);
        animateControlPanel(View.VISIBLE);

    }

    /**
     * For example, current item 2 of 5 pages gives "微课(3/5)". An empty list shows 0/0 without
     * reading the pager.
     */
    public void updateTitle() {
        setTitle(models.isEmpty() ? "微课(0/0)" : "微课(" + (viewPager.getCurrentItem() + 1) + "/" + models.size() + ")");
    }

    /**
     * The recorder and the button row are mutually exclusive: VISIBLE hides the buttons, and any
     * other value shows them.
     */
    public void setRecordVisibility(int visibility) {
        recordLayout.setVisibility(visibility);
        linButton.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Children of linWk slide up from 450 px below when they appear and slide 450 px down when
     * they disappear, each over 300 ms.
     */
    public void initLayoutTransition() {
        layoutTransition = new LayoutTransition();
        linWk.setLayoutTransition(layoutTransition);
        ObjectAnimator animIn = ObjectAnimator.ofFloat(null, "translationY", 450, 0).setDuration(300);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, animIn);
        layoutTransition.setDuration(300);
        animIn = ObjectAnimator.ofFloat(null, "translationY", 0, 450).setDuration(300);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, animIn);
    }

    int baseWidth;
    int baseHeight;

    /**
     * Returns early when the panel is already in the requested state, so repeated calls are
     * harmless. Otherwise it resizes the pager over 300 ms and, on each frame, rescales the text
     * boxes on the visible page by the change in child 0's size.
     */
    public void animateControlPanel(final int visibility) {
        if (frameControl.getVisibility() == visibility)
            return;
        final ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        frameControl.setVisibility(visibility);
        final RelativeLayout pageRel = (RelativeLayout) viewPager.getPrimaryItem()
                .findViewById(R.id.viewpager_rel);
        // The baseline is the size before the first frame. This needs a primary page whose layout
        // has at least one child.
        baseWidth = pageRel.getChildAt(0).getWidth();
        baseHeight = pageRel.getChildAt(0).getHeight();
        ValueAnimator animation;
        if (visibility == View.VISIBLE) {
            // The pager shrinks by 128 times getScreenScale(). For example, with a height of 1000
            // and a scale of 2, it animates from 1000 to 744; hiding grows it back by the same
            // amount.
            int v = viewPager.getHeight() - (int)(128 * getScreenScale(this));
            animation = ValueAnimator.ofInt(viewPager.getHeight(), v);
            linButton.setVisibility(View.GONE);
        } else {
            int v = viewPager.getHeight() + (int)(128 * getScreenScale(this));
            animation = ValueAnimator.ofInt(viewPager.getHeight(), v);
            linButton.setVisibility(View.VISIBLE);
        }
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Positions are scaled by the ratio since the last frame. Width and height come
                // from the model's stored size times that same ratio. For example, if child 0 went
                // from 600 to 570 wide, a box at x=100 moves to 95 and a model width of 200 gives
                // 190.
                for (int i = 0; i < pageRel.getChildCount(); i++) {
                    View view = pageRel.getChildAt(i);
                    if (view instanceof ZoomTextView) {
                        view.setX(view.getX() * ((float) pageRel.getChildAt(0).getWidth() / baseWidth));
                        view.setY(view.getY() * ((float) pageRel.getChildAt(0).getHeight() / baseHeight));

                        ZoomTextView textView= (ZoomTextView) view;

                        textView.setWidth(Math.round(textView.getModel().getWidth() *
                                ((float) pageRel.getChildAt(0).getWidth() / baseWidth)));
                        textView.setHight(Math.round(textView.getModel().getHeight() *
                                ((float) pageRel.getChildAt(0).getHeight() / baseHeight)));
                    }
                }
                // The baseline moves to this frame's size, so the next ratio measures only the
                // change between frames.
                baseWidth= pageRel.getChildAt(0).getWidth();
                baseHeight= pageRel.getChildAt(0).getHeight();
                params.height = (int) animation.getAnimatedValue();
                viewPager.setLayoutParams(params);
            }
        });
        animation.setDuration(300);
        animation.start();
    }

    /**
     * Only the confirm button leaves the screen; the cancel handler does nothing here.
     */
    @Override
    public void onBackPressed() {
        DialogUtil.show("提示", "正在编辑的内容将不会保存,确定退出?", "确定", "取消", this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WK_MainActivity.super.onBackPressed();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @OnClick({R.id.textbtn, R.id.image, R.id.text, R.id.audio, R.id.setting})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.textbtn) {//预览，保存方法
            // Preview rebuilds each page off-screen from a fresh layout rather than the pager's
            // views. First it ends any text edit so no box is rendered in its selected state.
            savedCount = 0;
            if (selectedTextView != null) {
                selectedTextView.setStatus(384);
                selectedTextView = null;
                animateControlPanel(View.GONE);
            }
            for (int m = 0; m < models.size(); m++) {
                final View itemView = View.inflate(this, R.layout.item_wk_viewpager, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
                RelativeLayout viewpagerRel = (RelativeLayout) itemView.findViewById(R.id.viewpager_rel);
                final int finalM = m;
                DrawableRequestBuilder listener;
                // URL images use Glide's full disk cache, while local files skip the disk cache.
                if (!TextUtils.isEmpty(models.get(m).getHttpUrl())) {
                    listener = Glide.with(context)  // 使用Glide加载图并缓存
                            .load(models.get(m).getHttpUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                } else {
                    listener = Glide.with(context)  // 使用Glide加载本地图片，不缓存
                            .load(new File(models.get(m).getFilePath()))
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                }
                listener.listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        savedCount++;
                        // The page view is rendered through FileUtil with the loaded drawable, and
                        // the returned path replaces the model's saved path.
                        models.get(finalM).setSavaFilePath(FileUtil.
                                viewToFileNotShow(WK_MainActivity.this, itemView.findViewById(R.id.viewpager_rel),
                                        models.get(finalM).getSavaFilePath(), (GlideDrawable) resource, models.get(finalM)));
                        if (savedCount == models.size()) {
                            Intent intent = new Intent(WK_MainActivity.this, WK_PreviewActivity.class);
                            startActivity(intent);
                        }
                        return false;
                    }

                }).into(imageView);
            }
        } else if (id == R.id.image) {
            Intent intent = new Intent();
            // The cast holds when models is the ArrayList that onCreate creates.
            intent.putExtra("datas", (ArrayList) models);
            WK_ImgSortActivity.start(this, intent);
        } else if (id == R.id.text) {
            addTextItem();
        } else if (id == R.id.audio) {
            setRecordVisibility(View.VISIBLE);
        } else if (id == R.id.setting) {
            // Passes the background music URL currently stored in requestModel.
            WK_MusicListActivity.start(this, WK_MainActivity.requestModel.getBackMusicUrl());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wk_main);
        // Views must be bound before the listeners and pager setup below touch them.
        ButterKnife.bind(this);
        IntentFilter intentFilter = new IntentFilter("wk_finish");
        registerReceiver(finishReceiver, intentFilter);
        setBack(true);
        menuBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // An existing list is kept, so pages filled in before this screen opened survive.
        if (models == null)
            models = new ArrayList<>();
        setTitle("微课制作");
        textbtn.setText("预览");
        textbtn.setVisibility(View.VISIBLE);
        setupRecordListener();
        setupViewPager();
        initLayoutTransition();
        // Runs last and overwrites any earlier requestModel on every creation.
        initRequestModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wipes the shared state, so the next opening starts with no pages and a new request
        // model.
        models.clear();
        models = null;
        requestModel = null;
        unregisterReceiver(finishReceiver);
        // A shared recorder that is still recording is stopped and released, and is set to null
        // even if stopping throws.
        if (AudioRecorder2Mp3Util.mRecorder != null
                && AudioRecorder2Mp3Util.mRecorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {

            try {
                AudioRecorder2Mp3Util.mRecorder.stop();
                AudioRecorder2Mp3Util.mRecorder.release();
                AudioRecorder2Mp3Util.isRecording = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            AudioRecorder2Mp3Util.mRecorder = null;
        }
    }

    /**
     * When a new intent arrives, it rebuilds the adapter at the same page and sets the offscreen
     * limit to the page count, so every page stays built.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int currentItem = viewPager.getCurrentItem();
        viewPager.setAdapter(models.size(), currentItem);
        viewPager.viewPager.setOffscreenPageLimit(models.size());
        updateTitle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped only if it is running, and the player is released even when
        // isPlaying or stop throws IllegalStateException.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
        // Cleared in every case, so the next tap builds a new player.
        mediaPlayer = null;
    }

    /**
     * Each text box reports to this listener. Starting an edit makes that box the only selection,
     * hides the recorder and opens the control panel. A deletion removes the model from the
     * current page's list and collapses the panel.
     */
    class TextEditListener implements ZoomTextView.StatusChangeListener {
        @Override
        public void onEditStart(ZoomTextView textView) {
            if (selectedTextView != null && selectedTextView != textView) {
                selectedTextView.setStatus(384);
            }
            selectedTextView = textView;
            control.setZoomTextView(textView);
            setRecordVisibility(View.GONE);
            animateControlPanel(View.VISIBLE);
        }

        @Override
        public void onDeleted(TextModel model) {
            // The model is removed from the page at the pager's current position, so the deleted
            // box must belong to the page being shown.
            models.get(viewPager.getCurrentItem()).getMlist().remove(model);
            animateControlPanel(View.GONE);
        }
    }
}
