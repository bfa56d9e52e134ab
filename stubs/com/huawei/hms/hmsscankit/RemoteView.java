// Stand-in for Huawei scan kit's RemoteView (the kit is not served here): the camera preview is not rebuilt, so
// this view only draws the scanning frame; it offers the light switch and keeps the app's callbacks.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends View {

    public interface OnLightVisibleCallBack {
        void onVisibleChanged(boolean visible);
    }

    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    private final Rect boundingBox;
    private final Paint frame = new Paint();
    private boolean light;
    private OnLightVisibleCallBack lightVisibleCallBack;

    private RemoteView(Context context, Rect boundingBox) {
        super(context);
        this.boundingBox = boundingBox;
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(4);
        setBackgroundColor(Color.BLACK);
    }

    public static class Builder {
        private Context context;
        private Rect boundingBox;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public Builder setFormat(int format) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, boundingBox);
        }
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callBack) {
        lightVisibleCallBack = callBack;
    }

    /** No camera frames come here, so the callback is never called. */
    public void setOnResultCallback(OnResultCallback callback) {
    }

    public boolean getLightStatus() {
        return light;
    }

    public void switchLight() {
        light = !light;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (boundingBox != null) {
            canvas.drawRect(boundingBox, frame);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /** The camera's light can be used as soon as the preview runs. */
    public void onResume() {
        if (lightVisibleCallBack != null) {
            lightVisibleCallBack.onVisibleChanged(true);
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        light = false;
    }
}
