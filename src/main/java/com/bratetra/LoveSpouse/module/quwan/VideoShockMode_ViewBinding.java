/*
 * Binds VideoShockMode's five @BindView fields to views from the inflated layout, as
 * ButterKnife.bind in findView does, and sets them back to null in unbind.
 */
package com.bratetra.LoveSpouse.module.quwan;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratetra.LoveSpouse.R;
import com.bratetra.LoveSpouse.common.utils.CustomViewPager;

import xyz.doikki.videoplayer.player.VideoView;

public class VideoShockMode_ViewBinding implements Unbinder {
  private VideoShockMode target;

  public VideoShockMode_ViewBinding(VideoShockMode target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field text goes into that error.
    target.cvp = Utils.findRequiredViewAsType(source, R.id.cvp, "field 'cvp'", CustomViewPager.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    target.ivFile = Utils.findRequiredViewAsType(source, R.id.ivFile, "field 'ivFile'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.player, "field 'videoView'", VideoView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.playBtn, "field 'playBtn'", Button.class);
  }

  @Override
  public void unbind() {
    VideoShockMode target = this.target;
    // unbind works once: target is cleared below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvp = null;
    target.content = null;
    target.ivFile = null;
    target.videoView = null;
    target.playBtn = null;
  }
}
