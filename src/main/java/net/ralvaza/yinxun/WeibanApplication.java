/*
 * Application class whose onCreate only runs the default startup.
 */
package net.ralvaza.yinxun;

import android.app.Application;

public class WeibanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
	}
}
