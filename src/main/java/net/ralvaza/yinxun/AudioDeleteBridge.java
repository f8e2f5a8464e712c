package net.ralvaza.yinxun;

/**
 * Passes a deleted row's position on to the adapter's notifyItemRemoved().
 */
class AudioDeleteBridge implements UserAudioAdapter.UserAudioHolder.OnAudioDeleteListener {
    final UserAudioAdapter adapter;

    AudioDeleteBridge(UserAudioAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemDelete(int position) {
        adapter.notifyItemRemoved(position);
    }
}
