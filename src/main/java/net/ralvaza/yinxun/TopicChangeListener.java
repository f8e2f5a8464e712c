package net.ralvaza.yinxun;

class TopicChangeListener implements io.realm.x {

    final TopicFragment fragment;

    TopicChangeListener(TopicFragment tf) {
        fragment = tf;
    }

    /**
     * Every realm change rebuilds the topic list through TopicFragment.refresh.
     */
    @Override
    public void a() {
        fragment.refresh();
    }
}
