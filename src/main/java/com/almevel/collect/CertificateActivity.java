/*
 * Photographs a certificate, posts the image to an OCR recognition endpoint, shows the recognized
 * fields as editable rows and saves the edited result as a local record. When opened with a from
 * value of 989 it instead shows a saved record's image and stored HTML. A new capture runs
 * onCreate, takePhoto, the camera, onActivityResult, startRecognition for a token, then
 * recognizeImage on a worker thread, which hands the parsed fields back to the UI thread.
 * resultText doubles as the status that decides whether the button saves or retakes. certTitle,
 * certDate and holderName are derived in showResults and derived again from the edited rows in
 * buildContent.
 */
package com.almevel.collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.almevel.mumuclass.lib_common.DB.DBAppBeenManager;
import com.almevel.mumuclass.lib_common.DB.dao.CertifivateLoacalBean;
import com.almevel.mumuclass.lib_common.base.BaseViewActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.mumuclass.lib_common.entity.CertificateBean;
import com.almevel.mumuclass.lib_common.utils.Base64Util;
import com.almevel.mumuclass.lib_common.utils.BitmapUtils;
import com.almevel.mumuclass.lib_common.utils.JsonUtils;
import com.almevel.mumuclass.lib_common.utils.LogUtil;
import com.almevel.mumuclass.lib_common.utils.PhotoUtils;
import com.almevel.mumuclass.lib_common.utils.PropertiesUtil;
import com.almevel.mumuclass.lib_common.utils.StringUtils;
import com.almevel.mumuclass.lib_common.utils.ToastUtils;
import com.almevel.mumuclass.lib_common.view.PhotosDialog;
import com.almevel.orc.FileUtil;
import com.almevel.orc.HttpUtil;
import com.almevel.template.R;
import com.zhaojin.myviews.Loading;

import java.io.File;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CertificateActivity extends BaseViewActivity {
    private ImageView sourceImage;
    private TextView contentView;
    private Button uploadButton;
    private LinearLayout resultLayout;
    /**
     * Kept so the button can get its original text back after a failure switched it to the retry
     * label.
     */
    private CharSequence uploadLabel;
    private File photoFile;
    private Uri photoUri;
    private String templateSign;
    Loading loadingDialog;
    /**
     * Holds either the HTML summary or the literal failure text; the button handler compares
     * against that text to choose between saving and retaking.
     */
    private String resultText;
    private CInfo info;
    private String certTitle;
    private String certDate;
    private String holderName;
    /**
     * 989 is the value the list screen sends when it opens a saved record for viewing.
     */
    private int from;
    private int certType;
    String picPath;
    CertifivateLoacalBean localBean;
    /**
     * Maps each label view to its editable value; insertion order is kept, so buildContent walks
     * the rows in the same sorted order they were shown.
     */
    private Map<TextView, EditText> fieldMap = new LinkedHashMap<>();

    private void initViews() {
        sourceImage = (ImageView) findView(R.id.src_img);
        contentView = (TextView) findView(R.id.content_tv);
        uploadButton = (Button) findView(R.id.upload_btn);
        resultLayout = (LinearLayout) findView(R.id.result_layout);
        uploadLabel = uploadButton.getText();
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the button saves; on the failure text it starts a new capture.
                if (!resultText.equals("识别失败")) {
                    CertifivateLoacalBean uploadBean = new CertifivateLoacalBean();

                    uploadBean.setPicPath(picPath);

                    // buildContent must run before the title, date and name setters, because it
                    // derives those fields again from the edited rows; called later, the record
                    // would get the unedited OCR values.
                    uploadBean.setContent(buildContent());
                    uploadBean.setTitle(certTitle);
                    uploadBean.setDate(certDate);
                    uploadBean.setName(holderName);
                    uploadBean.setType(certType);
                    uploadBean.setUid(GlobalVariable.getInstance().getUser().getUid());
                    DBAppBeenManager.getInstance().insertCfInfo(uploadBean);
                    finish();
                } else {
                    takePhoto();
                }
            }
        });
        sourceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A viewed record shows its stored picture path; a new capture shows the
                // compressed copy that recognizeImage saved.
                new PhotosDialog(CertificateActivity.this, from == 989 ? localBean.getPicPath() : picPath).showPhotos(0);
            }
        });
    }

    /**
     * Runs the whole pipeline off the UI thread: the photo is compressed to fit 600 by 600,
     * rotated, saved, read back as bytes, Base64-encoded and posted with the template sign. The
     * JSON reply is parsed into a CertificateBean, and the views are touched only inside
     * runOnUiThread.
     */
    private void recognizeImage(final String accessToken) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The rotation is read from the full-size camera file before compression, then
                    // applied to the compressed bitmap.
                    int degree = BitmapUtils.getBitmapDegree(photoFile.getAbsolutePath());
                    final Bitmap bitmap = BitmapUtils.compressImageFromFile(photoFile.getAbsolutePath(), 600f, 600f);
                    BitmapUtils.rotation(bitmap, degree);

                    // picPath is written here on the worker thread and read later by the click
                    // handlers and the saved record.
                    picPath = FileUtil.saveBitmap(FileUtil.getSaveFile(CertificateActivity.this).getAbsolutePath(), photoFile.getName(), bitmap).getAbsolutePath();
                    byte[] imgData = FileUtil.readFileByBytes(picPath);

                    String imgStr = Base64Util.encode(imgData);
                    // Base64 output can contain plus, slash and equals signs, which have meaning
                    // in a form-encoded body, so the image string is URL-encoded as UTF-8.
                    String imgParam = "templateSign=" + templateSign + "&image=" + URLEncoder.encode(imgStr, "UTF-8");
                    String jsonStr = HttpUtil.post(PropertiesUtil.OCR_HOST + "rest/2.0/solution/v1/iocr/recognise", accessToken, imgParam);
                    final CertificateBean certificate = JsonUtils.objectFromJson(jsonStr, CertificateBean.class);
                    dismissLoading();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (certificate != null) {
                                CertificateBean.DataBean data = certificate.getData();
                                if (data != null) {
                                    List<CertificateBean.DataBean.RetBean> ret = data.getRet();
                                    // A null or empty field list counts as a failure, just like a
                                    // missing body or data object.
                                    if (!StringUtils.isEmpty(ret)) {
                                        // Sorting uses the natural ordering of RetBean, which
                                        // fixes the row order, the summary order and the order in
                                        // which the type_i title is assembled.
                                        Collections.sort(ret);
                                        // Clearing both the map and the layout keeps a retry from
                                        // adding rows on top of the previous attempt's rows.
                                        fieldMap.clear();
                                        resultLayout.removeAllViews();
                                        // Runs before the rows are built; it sets resultText and
                                        // the derived title, date and name from the raw OCR words.
                                        showResults(ret);
                                        for (CertificateBean.DataBean.RetBean retBean : ret) {
                                            View itemLayout = LayoutInflater.from(CertificateActivity.this).inflate(R.layout.item_orc_result, null);
                                            TextView left = (TextView) itemLayout.findViewById(R.id.name_left_tv);
                                            EditText right = (EditText) itemLayout.findViewById(R.id.name_right_tv);
                                            left.setText(retBean.getWord_name());
                                            right.setText(retBean.getWord());
                                            fieldMap.put(left, right);
                                            resultLayout.addView(itemLayout);
                                        }
                                    } else {
                                        resultText = "识别失败";
                                    }
                                } else {
                                    resultText = "识别失败";
                                }
                            } else {
                                resultText = "识别失败";
                            }
                            // The picture is shown even when recognition failed, so the user can
                            // see what was sent.
                            sourceImage.setImageBitmap(bitmap);
                            // Html.fromHtml renders the font tags of the summary; on failure it
                            // shows only the plain failure text.
                            contentView.setText(Html.fromHtml(resultText));
                            if (!resultText.equals("识别失败")) {
                                uploadButton.setVisibility(View.VISIBLE);
                                uploadButton.setText(uploadLabel);
                            } else {
                                uploadButton.setVisibility(View.VISIBLE);
                                uploadButton.setText("重新识别");
                                ToastUtils.showLongToast(resultText);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            resultText = "识别失败";
                            uploadButton.setVisibility(View.VISIBLE);
                            uploadButton.setText("重新识别");
                            ToastUtils.showLongToast(resultText);
                        }
                    });
                }

            }
        }.start();
    }

    /**
     * Builds the HTML summary, one bold-coloured label and value per line, and derives the
     * record's title, date and holder name by matching fixed label texts for the current type.
     * type_c has no branch, so for it only the summary is built.
     */
    private void showResults(List<CertificateBean.DataBean.RetBean> ret) {
        StringBuilder summaryBuilder = new StringBuilder();
        StringBuilder titleBuilder = new StringBuilder();
        String honourTitle = "", validity = "";
        for (int i = 0; i < ret.size(); i++) {
            CertificateBean.DataBean.RetBean retBean = ret.get(i);
            summaryBuilder.append("<font size=\"18\" color=\"#333333\">" + retBean.getWord_name() + "</font>");
            summaryBuilder.append(" : ");
            summaryBuilder.append("<font size=\"16\" color=\"#666666\">" + retBean.getWord() + "</font>");
            summaryBuilder.append("<br>");
            if (CInfo.type_j == info.getType()) {
                if ("称号".equals(retBean.getWord_name())) {
                    honourTitle = retBean.getWord();
                }
                if ("有效期".equals(retBean.getWord_name())) {
                    validity = retBean.getWord();
                }
                if ("发证日期".equals(retBean.getWord_name())) {
                    certDate = retBean.getWord();
                }
                if ("姓名".equals(retBean.getWord_name())) {
                    holderName = retBean.getWord();
                }
                // Recomputed on every row, so the final title uses whichever validity and honour
                // values have been seen so far; for example, validity "V" and honour title "T。"
                // give "VT", with the trailing full stop removed.
                certTitle = validity + (honourTitle.endsWith("。") ? honourTitle.substring(0, honourTitle.length() - 1) : honourTitle);

            }
            // The title is assembled in row order: year "Y" followed by level "L" gives
            // "Y教师信息技术水平L考试", and the reverse order swaps the parts.
            if (CInfo.type_i == info.getType()) {
                if ("参考年份".equals(retBean.getWord_name())) {
                    titleBuilder.append(retBean.getWord());
                    titleBuilder.append("教师信息技术水平");
                }
                if ("参考级别".equals(retBean.getWord_name())) {
                    titleBuilder.append(retBean.getWord());
                    titleBuilder.append("考试");
                }
                if ("发证日期".equals(retBean.getWord_name())) {
                    certDate = retBean.getWord();
                }
                if ("姓名".equals(retBean.getWord_name())) {
                    holderName = retBean.getWord();
                }
                certTitle = titleBuilder.toString();
            }

            // type_h derives only the holder name, so certTitle and certDate keep whatever values
            // they already had.
            if (CInfo.type_h == info.getType()) {
                if ("姓名".equals(retBean.getWord_name())) {
                    holderName = retBean.getWord();
                }
            }
            if (CInfo.type_z == info.getType()) {
                if ("姓名".equals(retBean.getWord_name())) {
                    holderName = retBean.getWord();
                }
                if ("获奖时间".equals(retBean.getWord_name())) {
                    certDate = retBean.getWord();
                }
                // type_z always uses this fixed title, whatever the rows contain.
                certTitle = "征文征画荣誉证书";
            }
            // Assigned inside the loop, so after the last row it holds the full summary; the
            // caller only calls this with a non-empty list.
            resultText = summaryBuilder.toString();
        }
    }

    /**
     * Resetting cancelled means onResume finishes the screen only after a real cancel. The file is
     * named from the current wall-clock time, as given by System.currentTimeMillis.
     */
    private void takePhoto() {
        cancelled = false;
        photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" +
                System.currentTimeMillis() + ".jpg");
        photoUri = Uri.fromFile(photoFile);

        // From Android N on, passing a file Uri to another app throws, so a FileProvider content
        // Uri is used; the authority string must match the provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, PropertiesUtil.PROCESS_NAME + ".fileprovider", photoFile);
        }
        // 987 is the request code that onActivityResult checks; the two must stay equal.
        PhotoUtils.takePicture(this, photoUri, 987);
    }

    private void dismissLoading() {
        // Does nothing when no dialog exists, it is already hidden, or the activity is finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the loading dialog and requests an access token asynchronously; recognition starts
     * only from the success callback, and on error the dialog is closed and the failure is logged.
     */
    private void startRecognition() {
        loadingDialog = Loading.show(null, this, "识别中");
        OCR.getInstance(CertificateActivity.this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                onAccessToken(result);
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                dismissLoading();
                LogUtil.e("AK，SK方式获取token失败" + error.getMessage());
            }

            // Plain helper inside the listener, not a callback; it forwards the token string to
            // the recognition thread.
            public void onAccessToken(AccessToken accessToken) {
                recognizeImage(accessToken.getAccessToken());
            }
        }, getApplicationContext(), "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 987) {
            // A cancelled camera sets the flag that onResume checks; onResume runs after
            // onActivityResult, so the screen then closes instead of staying empty.
            if (resultCode == Activity.RESULT_CANCELED) {
                cancelled = true;
                return;
            }
            // Cleared on success so that a previous cancel cannot close the screen after a good
            // retake.
            cancelled = false;
            startRecognition();
        }
    }

    boolean cancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        // For a new capture the list screen sends only cInfo, so from and type default to 0 and
        // localBean is null; for a saved record it sends from and localBean, and info is null.
        info = (CInfo) getIntent().getSerializableExtra("cInfo");
        from = getIntent().getIntExtra("from", 0);
        certType = getIntent().getIntExtra("type", 0);
        localBean = (CertifivateLoacalBean) getIntent().getSerializableExtra("localBean");

        setBack(true);

        initViews();
        // Viewing a saved record: the stored picture and HTML content are shown and the editable
        // rows are hidden, so no OCR runs.
        if (from == 989) {
            setTitle(localBean.getTitle());
            int degree = BitmapUtils.getBitmapDegree(localBean.getPicPath());
            final Bitmap bitmap = BitmapUtils.compressImageFromFile(localBean.getPicPath(), 600f, 600f);
            BitmapUtils.rotation(bitmap, degree);

            sourceImage.setImageBitmap(bitmap);
            contentView.setText(Html.fromHtml(localBean.getContent()));
            resultLayout.setVisibility(View.GONE);
        } else {
            // New capture: the template sign must be set before takePhoto, because recognizeImage
            // reads it later.
            setTitle(info.getTitle());
            templateSign = info.getSign();
            takePhoto();
            contentView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Repeats the showResults field rules, but reads the current, possibly edited, text of each
     * row; it returns the HTML stored as the record's content and also updates resultText and the
     * derived fields.
     */
    private String buildContent() {
        StringBuilder titleBuilder = new StringBuilder();
        String honourTitle = "", validity = "";
        StringBuilder contentBuilder = new StringBuilder();
        // Walks the rows in insertion order, matching the sorted order in which recognizeImage
        // added them.
        for (TextView tv : fieldMap.keySet()) {
            String leftStr = tv.getText().toString();
            EditText edt = fieldMap.get(tv);
            String rightStr = edt.getText().toString();
            contentBuilder.append("<font size=\"18\" color=\"#333333\">" + leftStr + "</font>");
            contentBuilder.append(" : ");
            contentBuilder.append("<font size=\"16\" color=\"#666666\">" + rightStr + "</font>");
            contentBuilder.append("<br>");
            if (CInfo.type_j == info.getType()) {
                if ("称号".equals(leftStr)) {
                    honourTitle = rightStr;
                }
                if ("有效期".equals(leftStr)) {
                    validity = rightStr;
                }
                if ("发证日期".equals(leftStr)) {
                    certDate = rightStr;
                }
                if ("姓名".equals(leftStr)) {
                    holderName = rightStr;
                }
                certTitle = validity + (honourTitle.endsWith("。") ? honourTitle.substring(0, honourTitle.length() - 1) : honourTitle);

            }
            if (CInfo.type_i == info.getType()) {
                if ("参考年份".equals(leftStr)) {
                    titleBuilder.append(rightStr);
                    titleBuilder.append("教师信息技术水平");
                }
                if ("参考级别".equals(leftStr)) {
                    titleBuilder.append(rightStr);
                    titleBuilder.append("考试");
                }
                if ("发证日期".equals(leftStr)) {
                    certDate = rightStr;
                }
                if ("姓名".equals(leftStr)) {
                    holderName = rightStr;
                }
                certTitle = titleBuilder.toString();
            }

            if (CInfo.type_h == info.getType()) {
                if ("姓名".equals(leftStr)) {
                    holderName = rightStr;
                }
            }
            if (CInfo.type_z == info.getType()) {
                if ("姓名".equals(leftStr)) {
                    holderName = rightStr;
                }
                if ("获奖时间".equals(leftStr)) {
                    certDate = rightStr;
                }
                certTitle = "征文征画荣誉证书";
            }

            // After the loop this holds the full HTML, the same string that is returned.
            resultText = contentBuilder.toString();
        }
        return contentBuilder.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only after a cancelled camera result, so an ordinary return to the screen does not
        // close it.
        if (cancelled) {
            dismissLoading();
            finish();
        }
    }
}
