/*
 * Binds a FragmentEditProfile to its layout. The profile picture and the name field are only
 * stored. The camera image, birthday text and gender text are stored and made clickable. The save
 * text is made clickable without a field. All four clickable views call the fragment's one
 * onClick(View) with the tapped view. unbind nulls the fields, detaches the four listeners and
 * clears target, and refuses a second call.
 */
package com.ralritor.punchcard.main.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.views.CustomEdittext;
import com.ralritor.punchcard.views.CustomTextView;
import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentEditProfile_ViewBinding<T extends FragmentEditProfile> implements Unbinder {
  protected T target;

  /**
   * These four Views exist so unbind can remove listeners. tv_profile_save has no target field, so
   * this is its only reference.
   */
  private View imgCameraView;

  private View tvBirthdayView;

  private View tvGenderView;

  private View tvProfileSaveView;

  public FragmentEditProfile_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // img_profile_picture and img_camera are both CircleImageView. Only img_camera gets a
    // listener.
    target.imgProfilePicture = finder.findRequiredViewAsType(source, R.id.img_profile_picture, "field 'imgProfilePicture'", CircleImageView.class);
    // etName is an input field with no listener. Its text is read by the fragment, not pushed from
    // here.
    target.etName = finder.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", CustomEdittext.class);
    view = finder.findRequiredView(source, R.id.img_camera, "field 'imgCamera' and method 'onClick'");
    target.imgCamera = finder.castView(view, R.id.img_camera, "field 'imgCamera'", CircleImageView.class);
    imgCameraView = view;
    // Debounced, so a double tap on the camera image does not start two picks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Birthday and gender are text views that act as buttons, so taps reach onClick and are not
    // typed input.
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onClick'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'", CustomTextView.class);
    tvBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender' and method 'onClick'");
    target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'", CustomTextView.class);
    tvGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Save is bound only by click. A layout without tv_profile_save makes this constructor fail.
    view = finder.findRequiredView(source, R.id.tv_profile_save, "method 'onClick'");
    tvProfileSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // This is the same handler as the others, so onClick must branch on the view id to tell save
      // from camera, birthday and gender.
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This throws on a second unbind, after the last line has set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgProfilePicture = null;
    target.imgCamera = null;
    target.etName = null;
    target.tvBirthday = null;
    target.tvGender = null;

    // Listeners are removed from the kept views, because the fragment's fields were already nulled
    // above.
    imgCameraView.setOnClickListener(null);
    imgCameraView = null;
    tvBirthdayView.setOnClickListener(null);
    tvBirthdayView = null;
    tvGenderView.setOnClickListener(null);
    tvGenderView = null;
    tvProfileSaveView.setOnClickListener(null);
    tvProfileSaveView = null;

    this.target = null;
  }
}
