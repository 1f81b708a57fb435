// Stand-in for the BGA QRCode library's scan frame, written for this project: holds the tip text.
package cn.bingoogolapple.qrcode.core;

public class ScanBoxView {
    private String tipText = "将二维码放入框内，即可自动扫描";

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }
}
