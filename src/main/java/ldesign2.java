/*
 * Draws a self-similar curve in a Processing window: one base edge is replaced, level by level, by
 * a rule's edges, each placed in a frame spanned by its parent's transformed endpoints. The same
 * rule is also drawn small near the top, where dragging the mouse moves its nearest vertex and so
 * reshapes the whole curve. When scoring is switched on with a key, each drawn endpoint within 5
 * pixels of a random goal counts a point, moves the goal, deepens the curve and rebuilds the rule.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PVector;

public class ldesign2 extends PApplet {
    int numtypes=3;
    PFont font;
    /**
     * Endpoints are in the parent frame's unit coordinates, where (0,0) maps to the frame start
     * and (0,1) to its other end; type is the rule index used to subdivide the edge.
     */
    class Edge {
PVector a,b;
int type;

Edge(PVector a,PVector b,int type){
this.a=a; this.b=b; this.type=type;
}
// stores the squared mouse distance of each endpoint in its z and returns the nearer one
public PVector renderGetClosest(ArrayList rules,int depth,Frame frame) {
    depth--;
    PVector fa=frame.xform(a);
    PVector fb=frame.xform(b);
    float dxa=fa.x-lastmx;
    float dya=fa.y-lastmy;
    float dxb=fb.x-lastmx;
    float dyb=fb.y-lastmy;
    a.z=dxa*dxa+dya*dya;
    b.z=dxb*dxb+dyb*dyb;
    // Neighbouring edges share vertex objects, so the returned vertex can be moved by the caller
    // and both edges follow.
    if (a.z<b.z) {
        return a;
    } else {
        return b;
    }

}
public void render(ArrayList rules,int depth,Frame frame) {
    float d;
    depth--;
    PVector fa=frame.xform(a);
    PVector fb=frame.xform(b);
    Frame sub=new Frame(fa,fb);
    // A call with depth L draws lines only at depth 1, so a four-edge rule yields 4^(L-1) lines,
    // for example 4096 at the starting 7 levels.
    if (depth>0) {

    Rule r=(Rule )rules.get(type);
    for (int i=0;i<r.edges.size();++i) {
        ((Edge )r.edges.get(i)).render(rules,depth,sub);
    }
} else {
    line(fa.x,fa.y,fb.x,fb.y);
    // 25 is a squared distance, so the hit radius is 5 pixels; score() may move gx,gy, so the
    // second check already uses the new goal.
    float dxa=fa.x-gx; float dya=fa.y-gy; d=dxa*dxa+dya*dya; if (d<25) { score(); }
    float dxb=fb.x-gx; float dyb=fb.y-gy; d=dxb*dxb+dyb*dyb; if (d<25) { score(); }
}
}
}

class Rule {
ArrayList edges;
}
class Frame {
PVector start,right,up;

Frame(PVector start,PVector in) {
// right is up turned a quarter; with start (200,250) and in (300,250), up=(100,0) and
// right=(0,-100), so xform(0.5,0.5) gives (250,200).
this.start=start; this.up=PVector.sub(in,start); this.right=new PVector(up.y,-up.x);
}
public PVector xform(PVector rel) {
return PVector.add(start,PVector.add(PVector.mult(right,rel.x),PVector.mult(up,rel.y)));
}
public Frame getSubFrame(PVector a,PVector b) {
PVector na=xform(a);
PVector nb=xform(b);
return new Frame(na,nb);
}
}
class System {
PVector start,end;
ArrayList rules;
public void render(int type,int depth) {
// The unit edge from (0,0) to (0,1) maps exactly onto start..end.
new Edge(new PVector(0,0),new PVector(0,1),type).render(rules,depth,new Frame(start,end)); 
    }
    public PVector renderGetClosest(PVector rstart,PVector rend,double dy) {
    PVector best=null;

    for (int i=0;i<rules.size();++i) {
        Rule r=(Rule )rules.get(i);
        for (int j=0;j<r.edges.size();++j) {
            PVector cand=((Edge )r.edges.get(j)).renderGetClosest(null,0,new Frame(rstart,rend));
            if (best==null || cand.z<best.z) {
                best=cand;
            }
        }
        // Each later rule is placed dy lower by shifting rstart in place.
        rstart.y+=dy;
    }
    return best;
    }

    public void renderRules(PVector rstart,PVector rend,double dy) {
    for (int i=0;i<rules.size();++i) {
        Rule r=(Rule )rules.get(i);
        for (int j=0;j<r.edges.size();++j) {
            ((Edge )r.edges.get(j)).render(null,0,new Frame(rstart,rend));
        }
        rstart.y+=dy;
    }
    }
}
System s;
public void setup() {
    size(500,500);
    frameRate(30);
    score();
    font=loadFont("AgencyFB-Reg-48.vlw");
    textFont(font);
setupsystem();
}
public void setupsystem() {
// make system
s=new System();

PVector a=new PVector(0,0);
// These five points form a zigzag from (0,0) to (0,1); the middle ones are each shared by two
// edges.
PVector b=new PVector(0,.25f);
PVector c=new PVector(.5f,.50f);
PVector d=new PVector(0,.75f);
PVector e=new PVector(0,1);
Edge eab=new Edge(a,b,0);
Edge ebc=new Edge(b,c,0);
Edge ecd=new Edge(c,d,0);
Edge ede=new Edge(d,e,0);

 ArrayList r0edges=new ArrayList();
  r0edges.add(eab);
  r0edges.add(ebc);
  r0edges.add(ecd);
  r0edges.add(ede);

 Rule r0=new Rule();
  r0.edges=r0edges;

s.rules=new ArrayList();
s.rules.add(r0);
s.start=new PVector(200,250);
s.end=new PVector(300,250);
}

int scorec=-1;
int timeLeft=100;
int levels=7;
int stopscoring=1;
public void score() {
    // stopscoring starts at 1, so the call in setup does nothing; the first goal is set where gx,gy are.
    if (stopscoring==1) return;
scorec++;
timeLeft=100;
gx=100+random(300);
gy=100+random(300);
// Scoring may raise levels to 9, as '=' does; each level draws four times the lines.
levels++;
if (levels>9) levels=9;
setupsystem();
}
float gx=100+random(300),gy=100+random(300);
float lastmx,lastmy;
public void draw() {
   background(0);
   stroke(255);
   s.render(0,levels);
   s.renderRules(new PVector(200,100),new PVector(300,100),50);
   PVector sel;
if (mousePressed) {
    // Inverts the rule preview mapping: a 10 px rightward drag gives delta (0,0.1), which the
    // preview's scale of 100 turns back into 10 px.
    Frame editframe=new Frame(new PVector(0,0),new PVector(-.01f,0));
    sel=s.renderGetClosest(new PVector(200,100),new PVector(300,100),50);

    // Only a vertex within 10 px of the previous mouse position is dragged.
    if (sel.z<100) {
        PVector delta=editframe.xform(new PVector(mouseX-lastmx,mouseY-lastmy));
        sel.x+=delta.x;
        sel.y+=delta.y;
        sel.z=0;
    }
}
if (keyPressed&&key=='b') { stopscoring=1; }
if (keyPressed&&key=='v') { stopscoring=0; }
if (keyPressed&&key=='r') { setupsystem(); }

// keyPressed stays true while held, so these steps repeat every frame.
if (keyPressed&&key=='=') { levels++; if (levels>9) levels=9; }
if (keyPressed&&key=='-') { levels--; if (levels<2) levels=2; }

// Kept for the next frame's drag delta and nearest-vertex search.
lastmx=mouseX;
lastmy=mouseY;
}

static public void main(String args[]) {
    // Passes a background colour option and the sketch class name to Processing's launcher.
    String[] a = { "--bgcolor=#ECE9D8", "ldesign2" };
    PApplet.main(a);
}
}
