import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;
import processing.core.PGraphicsJava2D;

public class ldesign2Test {
    ldesign2 p;

    // The sketch draws off screen; its first handleDraw() runs setup(), as Processing does.
    @Before
    public void setup() {
        p=new ldesign2();
        PGraphicsJava2D g=new PGraphicsJava2D();
        g.setParent(p);
        g.setPrimary(false);
        g.setSize(500,500);
        p.g=g;
        p.loop();
        p.handleDraw();
    }

    // One frame of draw(), with the mouse and key as the user holds them (key 0: none).
    void frame(boolean pressed,int x,int y,char k) {
        p.mousePressed=pressed; p.mouseX=x; p.mouseY=y;
        p.keyPressed=k!=0; p.key=k;
        p.handleDraw();
    }

    // Hover over (x,y), then press there and drag by (dx,dy) in the next frame.
    void drag(int x,int y,int dx,int dy) {
        frame(false,x,y,(char)0);
        frame(true,x+dx,y+dy,(char)0);
    }

    // The rule's vertices, as x,y pairs.
    String rule() {
        String r="";
        for (Object o:((ldesign2.Rule )p.s.rules.get(0)).edges) {
            ldesign2.Edge e=(ldesign2.Edge )o;
            r+=e.a.x+","+e.a.y+" "+e.b.x+","+e.b.y+" ";
        }
        return r;
    }

    @Test(timeout=30000)
    public void start() throws Exception {
        ldesign2 q=new ldesign2();
        PApplet.runSketch(new String[] {"ldesign2"},q);
        while (q.frameCount<10) Thread.sleep(20);
        int n=q.frameCount;
        Thread.sleep(1000);
        assertEquals(30,q.frameCount-n,8);
        q.noLoop();
        Thread.sleep(200);
        assertNotNull(q.font);
        assertEquals(4,((ldesign2.Rule )q.s.rules.get(0)).edges.size());
        assertTrue(q.brightness(q.get(210,100))>0);
        assertTrue(q.brightness(q.get(250,200))>0);
        q.frame.dispose();
    }

    @Test
    public void edit() {
        String first=rule();
        drag(100,400,20,20);
        assertEquals(first,rule());
        // Vertex (.5,.5) of the preview is at (250,50); a drag of (10,-5) moves it by (.05,.1).
        drag(250,50,10,-5);
        assertEquals(first.replace("0.5,0.5","0.55,0.6"),rule());
    }

    @Test
    public void depth() {
        for (int i=0;i<5;++i) frame(false,0,0,'=');
        assertEquals(9,p.levels);
        for (int i=0;i<10;++i) frame(false,0,0,'-');
        assertEquals(2,p.levels);
    }

    @Test
    public void reset() {
        String first=rule();
        drag(250,50,10,0);
        assertNotEquals(first,rule());
        frame(false,260,50,'r');
        assertEquals(first,rule());
    }

    @Test
    public void game() {
        p.randomSeed(1);
        String first=rule();
        // The first goal is placed before scoring is turned on.
        assertTrue(p.gx>=100 && p.gx<400 && p.gy>=100 && p.gy<400);
        // (200,250) is where the fractal starts, a drawn end point at every depth.
        p.gx=200; p.gy=250;
        frame(false,0,0,(char)0);
        frame(false,0,0,'v');
        p.gx=0;
        frame(false,0,0,'b');
        p.gx=200;
        drag(250,50,10,0);
        assertEquals(7,p.levels);
        frame(false,0,0,'v');
        frame(false,0,0,(char)0);
        assertEquals(8,p.levels);
        assertEquals(first,rule());
        assertTrue(p.gx!=200 && p.gx>=100 && p.gx<400 && p.gy>=100 && p.gy<400);
        p.levels=9;
        p.score();
        assertEquals(9,p.levels);
    }
}
