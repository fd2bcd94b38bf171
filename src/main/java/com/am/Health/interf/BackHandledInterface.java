package com.am.Health.interf;

import com.am.Health.fragment.BackHandledFragment;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface BackHandledInterface {

    /**
     * Called by the fragment so the host activity can route back presses to whichever fragment is
     * currently selected.
     */
    public void setSelectedFragment(BackHandledFragment backHandledFragment);

}
