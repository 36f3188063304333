package cn.zenbedex.android.core.receiver;

public interface ScreenListener {
   /**
    * Screen turned on
    */
    void onScreenOn();
       /**
     * Screen turned off
     */
     void onScreenOff();

    /**
     * Called right after onScreenOn, and only when the previous dispatched state was 0.
     */
    void onUserPresent();
}
