package ad.event.report;

public class EventMessage {

    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int width;
    public int height;
    public int duration;
    public int sequence;
    public int screenX;
    public int screenY;
}
