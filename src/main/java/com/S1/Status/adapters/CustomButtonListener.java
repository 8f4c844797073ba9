/*
 * Declares callbacks an adapter uses to report taps on a row's action areas, each passed the
 * tapped row's position.
 */
package com.S1.Status.adapters;

public interface CustomButtonListener  {

    public void onSaveclick(int position);
    public void onMessageRowClicked(int position);
    public void onShareClicked(int position);
    public void onFacebookclick(int position);
    public void onWhatsappClicked(int position);


}
