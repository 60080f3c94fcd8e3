package mobi.teldavex.SayAzan.tools;

import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Collections;
import java.util.HashSet;

import app.ui2.FontScaleBaseActivity;
import mobi.teldavex.SayAzan.R;

/**
 * Plays the stream given by the "URL" intent extra and keeps the screen on while this window is
 * shown. onCreate ends with d(true), onResume also calls d(true) and onPause calls d(false).
 */
public class LivePlayerActivity extends FontScaleBaseActivity {
    public o3.f2_2 player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        o3.u_2 builder = new o3.u_2(this);
        // the builder can only build one player
        t8.g_2.q(!builder.s);
        // The flag is set before the player is constructed, so the check above fails on any second
        // build from this builder.
        builder.s = true;
        player = new o3.f2_2(builder);
        PlayerView playerView = findViewById(R.id.playerView);
        playerView.setPlayer(player);
        // Create a media item from the URI
        Uri uri = Uri.parse(getIntent().getStringExtra("URL"));
        d3.h_2 itemBuilder = new d3.h_2(1);
        itemBuilder.d = uri;
        o3.z0_2 mediaItem = itemBuilder.a();

        // Prepare the player with the media item
        player.a0(Collections.singletonList(mediaItem));

        player.c();
        player.d(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The exit animation is set right after finish(), which is where Android applies a pending
        // transition for a closing activity.
        overridePendingTransition(R.anim.anim_ltr_in, R.anim.anim_ltr_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A local copy of the field is used, so the null check and the whole teardown below act on
        // one reference.
        o3.f2_2 player = this.player;
        if (player != null) {
            // Release the player together with its audio, volume, listener and surface resources
            player.e0();
            if (n5.b0_2.a < 21) {
                AudioTrack audioTrack = player.o;
                if (audioTrack != null) {
                    audioTrack.release();
                    player.o = null;
                }
            }
            player.i.J(false);
            o3.i2_2 volumeManager = player.k;
            f.h0_2 receiver = volumeManager.e;
            if (receiver != null) {
                try {
                    // unregisterReceiver throws if the receiver is no longer registered. The error
                    // is only logged and the field is still cleared, so teardown goes on.
                    volumeManager.a.unregisterReceiver(receiver);
                } catch (RuntimeException e) {
                    d6.f_2.s("StreamVolumeManager", "Error unregistering stream volume receiver", e);
                }
                volumeManager.e = null;
            }
            player.l.h(false);
            player.m.h(false);
            o3.d_2 focusManager = player.j;
            focusManager.c = null;
            focusManager.a();
            o3.c0_2 internalPlayer = player.d;
            String hash = Integer.toHexString(System.identityHashCode(internalPlayer));
            String deviceInfo = n5.b0_2.e;
            HashSet modules = o3.j0_2.a;
            String moduleNames;
            synchronized (o3.j0_2.class) {
                moduleNames = o3.j0_2.b;
            }
            // The identity hash lets this release line be matched to the instance it belongs to.
            Log.i("ExoPlayerImpl",
                    "Release " + hash + " [ExoPlayerLib/2.16.1] [" + deviceInfo + "] [" + moduleNames + "]");
            if (!internalPlayer.g.y()) {
                n5.l_2 listeners = internalPlayer.h;
                listeners.b(10, new u1.j_2(22));
                listeners.a();
            }
            internalPlayer.h.c();
            internalPlayer.e.a.removeCallbacksAndMessages(null);
            p3.o_2 collector = internalPlayer.n;
            if (collector != null) {
                ((m5.u_2) internalPlayer.p).b.R(collector);
            }
            o3.o1 info = internalPlayer.D.f(1);
            internalPlayer.D = info;
            o3.o1 loadingInfo = info.a(info.b);
            internalPlayer.D = loadingInfo;
            loadingInfo.q = loadingInfo.s;
            internalPlayer.D.r = 0L;
            p3.o_2 analytics = player.h;
            n5.z_2 handler = analytics.h;
            t8.g_2.s(handler);
            androidx.activity.b_2 releaseTask = new androidx.activity.b_2(analytics, 13);
            handler.a.post(releaseTask);
            player.Y();
            // The field is cleared after release, so a repeated teardown finds null and does not
            // release the surface twice.
            Surface surface = player.q;
            if (surface != null) {
                surface.release();
                player.q = null;
            }
            player.A = Collections.emptyList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        o3.f2_2 player = this.player;
        if (player != null) {
            // This is the false counterpart of the d(true) call made in onResume.
            player.d(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        o3.f2_2 player = this.player;
        if (player != null) {
            player.d(true);
        }
    }
}
