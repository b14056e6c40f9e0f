/*
 * A Runnable that only calls updateBorder on the layout it was given.
 */
package com.talvavia.libphoto.clip;

class InitLayoutTask implements Runnable {
    private final ClipImageLayout layout;

    InitLayoutTask(ClipImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.updateBorder();
    }
}
