/*
 * Mirrors player service events onto the list activity's player bar. Start shows the pause icon,
 * while pause, stop and complete all show the play icon. Loading shows a placeholder description,
 * which is replaced when loading ends by the description of the static
 * AudioListActivity.currentAudio, or by an ellipsis when nothing is current.
 */
package net.ralvaza.yinxun;

class PlayerStateListener implements AudioPlayerService.PlaybackListener {

    final AudioListActivity activity;

    PlayerStateListener(AudioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.playControlButton.setImageResource(R.drawable.ic_pause_white_24dp);
    }

    @Override
    public void onPause() {
        activity.playControlButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
    }

    @Override
    public void onStop() {
        activity.playControlButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
    }

    @Override
    public void onComplete() {
        activity.playControlButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
    }

    @Override
    public void onLoadStart() {
        activity.playerDesc.setText("加载中...");
    }

    @Override
    public void onLoadFinish() {
        try {
            // currentAudio is static, so every activity instance shares it.
            if (AudioListActivity.currentAudio != null) {
                activity.playerDesc.setText(AudioListActivity.currentAudio.getDescription());
            } else {
                activity.playerDesc.setText("...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
