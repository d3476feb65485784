/*
 * Empty abstract subclass of BaseFragment that declares no members of its own.
 */
package com.soltazo.music.ui.exclude;

import com.soltazo.music.ui.base.BaseFragment;

public abstract class ExcludeBaseFragment extends BaseFragment {
}
