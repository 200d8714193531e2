package unnamed;

import java.util.Vector;

/**
 * The model of a level: its grid of tiles, the things on it and the player.
 * Directions everywhere: 0 up, 1 left, 2 down, 3 right.
 */

public final class World {
    /** Switches read by the views: [0] shows hidden cells, [1] shows pickups on the map */
    public static final boolean[] flags = new boolean[2];

    /** The grid, tiles[x][y]; null where there is no tile */
    public final Tile[][] tiles;
    public final Scroll[] scrolls;
    public final Pickup[] pickups;
    public final Box[] boxes;
    public final Emitter[] emitters;
    public final Cell[] cells;
    public final Sprite[] sprites;
    public int playerX, playerY, facing;
    public int explosionX, explosionY;
    public boolean revealAll, inDanger;
    /** The direction of the running move, or -1 when standing */
    public int moveDirection = -1;
    /** When the running move began, in Clock time */
    public long moveStart;

    /**
     * Builds the world from a level file's text
     */
    public World(String text) {
        final Vector lines = split(text, 0, '\n');

        // The grid runs from the second line to the first empty one
        int rows = 0, cols = 0;
        while(1+rows < lines.size() && ((String)lines.elementAt(1+rows)).length() > 0) {
            cols = Math.max(cols, ((String)lines.elementAt(1+rows)).length());
            rows++;
        }
        tiles = new Tile[cols][rows];
        for(int y=0; y<rows; y++) {
            final String row = (String)lines.elementAt(1+y);
            for(int x=0; x<row.length(); x++) {
                final char c = row.charAt(x);
                if(c >= '0' && c <= '9') {
                    tiles[x][y] = new Tile(c-'0');
                } else if(c >= 'a' && c <= 'z') {
                    tiles[x][y] = new Tile(c-'a'+10);
                }
            }
        }

        final Vector scrolls = new Vector(), pickups = new Vector(), boxes = new Vector(),
                emitters = new Vector(), cells = new Vector(), sprites = new Vector();
        flags[0] = flags[1] = false;
        for(int k=2+rows; k<lines.size(); k++) {
            final String line = (String)lines.elementAt(k);
            if(line.length() == 0) {
                continue;
            }
            final int[] v = numbers(line);
            switch(line.charAt(0)) {
            case 'P':
                playerX = v[0];
                playerY = v[1];
                facing = v[2];
                break;
            case 'T':
                final Tile tile = tiles[v[0]][v[1]];
                tile.frame = v[2];
                tile.hidden = v[3] == 1;
                tile.energy = v[4];
                tile.overlay = v[5];
                tile.feature = v[6] == 0? null: new Feature(v[6]);
                break;
            case 'S':
                scrolls.addElement(new Scroll(v));
                break;
            case 'K':
                pickups.addElement(new Pickup(v));
                break;
            case 'B':
                boxes.addElement(new Box(v));
                break;
            case 'E':
                emitters.addElement(new Emitter(v));
                break;
            case 'C':
                cells.addElement(new Cell(v));
                break;
            case 'M':
                sprites.addElement(new Sprite(v));
                break;
            case 'X':
                explosionX = v[0];
                explosionY = v[1];
                break;
            case 'W':
                revealAll = v[0] == 1;
                inDanger = v[1] == 1;
                flags[0] = v[2] == 1;
                flags[1] = v[3] == 1;
                break;
            }
        }
        this.scrolls = new Scroll[scrolls.size()];
        scrolls.copyInto(this.scrolls);
        this.pickups = new Pickup[pickups.size()];
        pickups.copyInto(this.pickups);
        this.boxes = new Box[boxes.size()];
        boxes.copyInto(this.boxes);
        this.emitters = new Emitter[emitters.size()];
        emitters.copyInto(this.emitters);
        this.cells = new Cell[cells.size()];
        cells.copyInto(this.cells);
        this.sprites = new Sprite[sprites.size()];
        sprites.copyInto(this.sprites);
    }

    /** The parts of text from start on, split at c, each without a trailing carriage return */
    private static Vector split(String text, int start, char c) {
        final Vector parts = new Vector();
        for(int end; start < text.length(); start = end+1) {
            end = text.indexOf(c, start);
            if(end < 0) {
                end = text.length();
            }
            final String part = text.substring(start, end);
            parts.addElement(part.endsWith("\r")? part.substring(0, part.length()-1): part);
        }
        return parts;
    }

    /** The whole numbers after the letter of an object line */
    private static int[] numbers(String line) {
        final Vector found = split(line, 2, ' ');
        final int[] v = new int[found.size()];
        for(int k=0; k<v.length; k++) {
            v[k] = Integer.parseInt((String)found.elementAt(k));
        }
        return v;
    }

    /** The tile at p; throws off the grid, and may be null */
    public final Tile getTile(Point p) {
        return tiles[p.x][p.y];
    }

    /** The emitters and boxes at x,y */
    public final Vector getObjectsAt(int x, int y) {
        final Vector found = new Vector();
        for(int k=0; k<emitters.length; k++) {
            if(emitters[k].x == x && emitters[k].y == y) {
                found.addElement(emitters[k]);
            }
        }
        for(int k=0; k<boxes.length; k++) {
            if(boxes[k].x == x && boxes[k].y == y) {
                found.addElement(boxes[k]);
            }
        }
        return found;
    }

    /** Whether an active and powered emitter stands at p */
    public final boolean isPowered(Point p) {
        for(int k=0; k<emitters.length; k++) {
            final Emitter e = emitters[k];
            if(e.x == p.x && e.y == p.y && e.active && e.powered) {
                return true;
            }
        }
        return false;
    }

    /** The cell next to x,y in direction d */
    public final Point getCellPosition(int x, int y, int d) {
        switch(d) {
        case 0:
            return new Point(x, y-1);
        case 1:
            return new Point(x-1, y);
        case 2:
            return new Point(x, y+1);
        default:
            return new Point(x+1, y);
        }
    }

    /** How long one move takes, in milliseconds */
    public static int getMoveDuration() {
        return 320;
    }

    /** Whether the running move pushes the overlay on the player's tile */
    public final synchronized boolean isPushing() {
        return moveDirection != -1 && tiles[playerX][playerY].overlay != 0;
    }

    /** The tile at p when it is on the grid and can be walked on (types 0 to 4), else null */
    private Tile floorAt(Point p) {
        if(p.x < 0 || p.y < 0 || p.x >= tiles.length || p.y >= tiles[0].length) {
            return null;
        }
        final Tile t = tiles[p.x][p.y];
        return t != null && t.type <= 4? t: null;
    }

    /**
     * Starts a move in direction d, pushing the overlay on the target ahead of it
     */
    public final synchronized void move(int d) {
        if(moveDirection != -1) {
            return;
        }
        facing = d;
        final Point target = getCellPosition(playerX, playerY, d);
        final Tile next = floorAt(target);
        if(next == null) {
            return;
        }
        if(next.overlay != 0) {
            final Tile beyond = floorAt(getCellPosition(target.x, target.y, d));
            if(beyond == null || beyond.overlay != 0) {
                return;
            }
        }
        playerX = target.x;
        playerY = target.y;
        moveDirection = d;
        moveStart = Clock.now();
    }

    /**
     * Finishes the running move once its time is over: the pushed overlay lands one cell ahead,
     * and the player's tile is explored, collecting what lies on it if it was explored before
     */
    public final synchronized void update() {
        if(moveDirection == -1 || Clock.now() - moveStart < getMoveDuration()) {
            return;
        }
        final Tile here = tiles[playerX][playerY];
        if(here.overlay != 0) {
            final Point ahead = getCellPosition(playerX, playerY, moveDirection);
            tiles[ahead.x][ahead.y].overlay = here.overlay;
            here.overlay = 0;
        }
        moveDirection = -1;
        if(here.explored) {
            for(int k=0; k<scrolls.length; k++) {
                if(scrolls[k].x == playerX && scrolls[k].y == playerY) {
                    scrolls[k].collected = true;
                }
            }
            for(int k=0; k<pickups.length; k++) {
                if(pickups[k].x == playerX && pickups[k].y == playerY) {
                    pickups[k].collected = true;
                }
            }
        }
        here.explored = true;
    }
}
