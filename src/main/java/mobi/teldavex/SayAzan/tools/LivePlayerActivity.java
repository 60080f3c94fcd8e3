package mobi.teldavex.SayAzan.tools;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Collections;

import app.ui2.FontScaleBaseActivity;
import mobi.teldavex.SayAzan.R;

/**
 * Plays the stream given by the "URL" intent extra and keeps the screen on while this window is
 * shown. onCreate ends with setPlayWhenReady(true), onResume also calls it with true and onPause
 * with false.
 */
public class LivePlayerActivity extends FontScaleBaseActivity {
    public ExoPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        // the builder can only build one player
        player = builder.build();
        PlayerView playerView = findViewById(R.id.playerView);
        playerView.setPlayer(player);
        // Create a media item from the URI
        Uri uri = Uri.parse(getIntent().getStringExtra("URL"));
        MediaItem.Builder itemBuilder = new MediaItem.Builder();
        itemBuilder.setUri(uri);
        MediaItem mediaItem = itemBuilder.build();

        // Prepare the player with the media item
        player.setMediaItems(Collections.singletonList(mediaItem));

        player.prepare();
        player.setPlayWhenReady(true);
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
        ExoPlayer player = this.player;
        if (player != null) {
            // Release the player together with its audio, volume, listener and surface resources
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ExoPlayer player = this.player;
        if (player != null) {
            // This is the false counterpart of the setPlayWhenReady(true) call made in onResume.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ExoPlayer player = this.player;
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }
}
