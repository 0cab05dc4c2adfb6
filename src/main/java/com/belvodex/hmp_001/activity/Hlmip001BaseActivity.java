package com.belvodex.hmp_001.activity;

import com.belvodex.hmp_tools.activity.HlmipBaseActivity;

/**
 * <p>抽象基类</p>
 *
 */
public abstract class Hlmip001BaseActivity extends HlmipBaseActivity {

}
