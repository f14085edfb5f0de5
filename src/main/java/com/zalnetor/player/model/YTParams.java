package com.zalnetor.player.model;

/**
 * Settings of the embedded player, handed to it as its playerVars.
 */
public class YTParams {
    private int rel, showinfo, enablejsapi, autoplay, autohide, controls, volume;

    public void setRel(int rel) {
        this.rel = rel;
    }

    public void setShowinfo(int showinfo) {
        this.showinfo = showinfo;
    }

    public void setEnablejsapi(int enablejsapi) {
        this.enablejsapi = enablejsapi;
    }

    public void setAutoplay(int autoplay) {
        this.autoplay = autoplay;
    }

    public void setAutohide(int autohide) {
        this.autohide = autohide;
    }

    public void setControls(int controls) {
        this.controls = controls;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * The settings as a JavaScript object; the page applies volume itself once the player is
     * ready.
     */
    public String toJson() {
        return "{\"rel\":" + rel + ",\"showinfo\":" + showinfo + ",\"enablejsapi\":" + enablejsapi
                + ",\"autoplay\":" + autoplay + ",\"autohide\":" + autohide + ",\"controls\":" + controls
                + ",\"volume\":" + volume + "}";
    }
}
