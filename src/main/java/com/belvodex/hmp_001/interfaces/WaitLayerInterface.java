package com.belvodex.hmp_001.interfaces;

/*
 * 等待窗接口
 * */
public interface WaitLayerInterface {

    // 显示等待界面接口  有提示内容
    void showWaitLayer(String msg);// 显示等待界面

    // 关闭等待界面接口
    void closeWaitLayer();// 关闭等待界面

    // 打开进度条接口
    void openProgressDlg(String msg);// 打开进度条

    // 关闭进度条接口
    void closeProgressDlg();// 关闭进度条 
}
