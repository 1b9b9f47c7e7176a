/*
 * Fills a branch row holder's three view fields from source and clears them again on unbind. The
 * holder is kept in target until then, and each required lookup throws when its id is missing from
 * source.
 */
package com.ralritor.punchcard.main;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.ralritor.punchcard.R;

public class FragmentBranches$BranchesAdapter$ViewHolder_ViewBinding<T extends FragmentBranches.BranchesAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public FragmentBranches$BranchesAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.imgBranchLogo = finder.findRequiredViewAsType(source, R.id.img_branch_logo, "field 'imgBranchLogo'", ImageView.class);
    target.tvBranchName = finder.findRequiredViewAsType(source, R.id.tv_branch_name, "field 'tvBranchName'", TextView.class);
    target.tvBranchAddress = finder.findRequiredViewAsType(source, R.id.tv_branch_address, "field 'tvBranchAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBranchLogo = null;
    target.tvBranchName = null;
    target.tvBranchAddress = null;

    this.target = null;
  }
}
