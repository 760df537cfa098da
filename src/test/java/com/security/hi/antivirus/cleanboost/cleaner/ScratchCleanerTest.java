package com.security.hi.antivirus.cleanboost.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.security.hi.antivirus.cleanboost.R;
import com.security.hi.antivirus.cleanboost.cpucooler.p008ui.CPUDoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchCleanerTest {
    @Test
    public void flip() {
        ShadowChoreographer.setPaused(true);
        CPUDoneActivity a = Robolectric.buildActivity(CPUDoneActivity.class, new Intent().putExtra("From Notification", "No").putExtra("appCount", "x")).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ImageView v = a.findViewById(R.id.imageView1);
            Animation an = v.getAnimation();
            System.out.println("t=" + i * 100 + " anim=" + (an == null ? null : (an.hasStarted() + "/" + an.hasEnded())) + " w=" + v.getWidth() + " drawable=" + shadowOf(v.getDrawable()).getCreatedFromResId() + " ads=" + a.findViewById(R.id.linearAds).getVisibility());
        }
    }
}
