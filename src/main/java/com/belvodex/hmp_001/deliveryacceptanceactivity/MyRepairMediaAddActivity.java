/*
 * An attachment screen built on RepairMediaAddActivity that can hide most of its panels and that
 * merges uploaded files into the attachment list before handing it back. initGUI runs the base
 * setup first, then hides the text, voice, video and info panels and the two button rows when the
 * ONPICTURE extra equals ONPICTURE. saveAttachemntToDB matches each upload to an attachment by
 * file name, fills in its fields, and always ends with setListToParent.
 */
package com.belvodex.hmp_001.deliveryacceptanceactivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.UploadItem;

/**
 * 附件添加界面，ONPICTURE模式下隐藏图片以外的控件
 */
public class MyRepairMediaAddActivity extends RepairMediaAddActivity {
    private LinearLayout tv_lin;
    private LinearLayout tv_ed_lin;
    private LinearLayout video_lin;
    private LinearLayout voice_lin;
    private LinearLayout picture_lin;
    private LinearLayout info_lin;
    private LinearLayout bt3;
    private LinearLayout bt4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftBack(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen at once; every key, back or not, returns false without reaching
        // the base class handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void initGUI() {
        // The base views must exist before the lookups below.
        super.initGUI();
        // Checking for null first keeps a missing extra from reaching equals; any other value
        // shows the full layout.
        if (getIntent() != null && getIntent().getStringExtra("ONPICTURE") != null && getIntent().getStringExtra("ONPICTURE").equals("ONPICTURE")) {
            tv_lin = (LinearLayout) findViewById(R.id.tv_lin);
            tv_ed_lin = (LinearLayout) findViewById(R.id.tv_ed_lin);
            voice_lin = (LinearLayout) findViewById(R.id.voice_lin);
            video_lin = (LinearLayout) findViewById(R.id.video_lin);
            info_lin = (LinearLayout) findViewById(R.id.info_lin);
            bt3 = (LinearLayout) findViewById(R.id.bt3);
            bt4 = (LinearLayout) findViewById(R.id.bt4);
            tv_lin.setVisibility(View.GONE);
            tv_ed_lin.setVisibility(View.GONE);
            voice_lin.setVisibility(View.GONE);
            video_lin.setVisibility(View.GONE);
            info_lin.setVisibility(View.GONE);
            bt3.setVisibility(View.GONE);
            bt4.setVisibility(View.GONE);
        }
    }

    @Override
    public void saveAttachemntToDB() {
        updateAttachmentText();
        boolean attachmentIsExist = false;
        // An upload matches when an attachment's original file name equals the upload's shown
        // name. For example, with list holding a.jpg and uploads a.jpg and b.mp3, a.jpg is updated
        // in place and a new attachment is appended for b.mp3.
        for (int i = 0; i < uploadList.size(); i++) {
            UploadItem un = uploadList.get(i);
            Attachment at = null;
            for (int t = 0; t < list.size(); t++) {

                String tempNewPhotoName = list.get(t).getOriginalFileName();
                if (tempNewPhotoName != null && tempNewPhotoName.equals(un.getShowItmeName())) {
                    at = list.get(t);
                    attachmentIsExist = true;
                    break;
                }
                attachmentIsExist = false;
            }
            // A new attachment is added to list before its type is checked, so for a type other
            // than jpg, mp3 or mp4 it stays in list with no fields set.
            if (!attachmentIsExist) {
                at = new Attachment();
                list.add(at);
            }

            String fileType = un.getFileType();
            if ("jpg".equals(fileType)) {
                at.setDescription(un.getNewItemName());
                at.setOriginalFileName(un.getShowItmeName());
                at.setAttachmentType(2);
            } else if ("mp3".equals(fileType)) {
                at.setDescription(un.getNewItemName());
                at.setOriginalFileName(un.getShowItmeName());
                at.setAttachmentType(4);
            } else if ("mp4".equals(fileType)) {
                at.setDescription(un.getNewItemName());
                at.setOriginalFileName(un.getShowItmeName());
                at.setAttachmentType(8);
            }
        }
        // setListToParent runs whether fkId is zero or not.
        if (fkId == 0) {
            setListToParent();

            return;
        }
        setListToParent();
    }
}
