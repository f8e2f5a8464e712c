// Stand-in for the support library's android.support.v4.app.Fragment: the readable name of android.support.v4.c.ae, which does the work.
package android.support.v4.app;

public class Fragment extends android.support.v4.c.ae {
}
