// Stand-in for the support library's android.support.v7.app.AppCompatActivity: the readable name of android.support.v7.a.q, which does the work.
package android.support.v7.app;

public class AppCompatActivity extends android.support.v7.a.q {
}
