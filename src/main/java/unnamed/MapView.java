/*
 * Draws the playfield around the player each frame: terrain tiles with underlays that depend on
 * their neighbours, emitter and power state, overlays, tile features, scrolls, pickups, moving
 * cells, the animated player sprite, other sprites, boxes, a HUD and a flashing warning border.
 * The constructor works out the visible grid size from the pixel size and wraps each world sprite
 * in a SpriteView. paint locks the world, turns the progress of the current move into a pixel
 * offset, derives where grid column 0 and row 0 land on screen, and then draws the layers in a
 * fixed order, so later layers cover earlier ones. Static initialisation loads and checks both
 * player spritesheets and derives the frames per facing. A rendering flag makes a paint that
 * starts while another is running return without drawing.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * This is responsible for rendering everything in the map.
 */

public final class MapView extends Widget {
    /** Reference to the image loaded from file */
    private static Image  normalImage, pushImage;
    /** Background drawn behind the icons in the HUD */
    private static final Image blankTile = Game.getInstance().display.numAlphaLevels()<3?
            Images.createBlank(Tile.size,Tile.size):Images.makeTranslucent(Image.createImage(Tile.size,Tile.size));
    /** The number of frames in each orientation */
    private static int frameCount = 0;
    /** The number of cells visible horizontally */
    private int viewCols = 0;
    /** The number of cells visible vertically */
    private int viewRows = 0;
    /** The number of cells visible horizontally from middle to edge */
    private int halfCols = 0;
    /** The number of cells visible vertically from middle to edge */
    private int halfRows = 0;
    /** The model that the view renders */
    private World world;
    /** The time at which the frame last changed */
    private long lastFrameTime;
    /** The frame we must display */
    private int animFrame;
    /** The x offset, between current and target positions */
    private int offsetX;
    /** The y offset, between current and target positions */
    private int offsetY;
    /** The position to display the character */
    private final int originX, originY;
    
    /**
     * One SpriteView per entry of world.sprites, at the same index, built once in the constructor.
     */
    private final SpriteView[] spriteViews;

    /**
     * True only while paint is running; a nested or overlapping paint sees it set and returns at
     * once.
     */
    private boolean rendering = false;
    
    // Load in the images
    static {
        // Runs when the class initialises, so a missing or malformed sheet makes loading MapView
        // itself fail.
        try {
            normalImage = loadSpritesheet("/res/lewis_normal.png");
            // The sheet's width in tiles, divided by the four facings, gives the frames per
            // facing; with Tile.size 16, a 128-pixel-wide sheet has 8 columns and so 2 frames.
            // Only the normal sheet sets frameCount.
            frameCount = normalImage.getWidth()/Tile.size;
            frameCount = frameCount/4;

            pushImage = loadSpritesheet("/res/lewis_push.png");
        }
        catch (IOException ex) {
            // The IOException is rethrown unchecked because a static initialiser cannot declare
            // checked exceptions.
            throw new IllegalStateException("Couldn't find the Lewis spritesheets.");
        }
    }

    /**
     * Loads a spritesheet for Lewis. Makes sure all conditions are satisfied (4 groups of frames, for example)
     * @param path The path in the JAR that the spritesheet exists
     */
    private static Image loadSpritesheet(String path) throws IOException {
        // Each check below throws rather than returning null, so a caller always gets a sheet that
        // is one tile high and has a whole number of tiles, in groups of four.
        final Image sheet = Image.createImage(path);
        if(sheet.getHeight() != Tile.size) {
            throw new IllegalStateException("Spritesheet " + path + " needs to be same height as the tiles.");
        }
        
        if(sheet.getWidth() % Tile.size != 0) {
            throw new IllegalStateException("Spritesheet " + path + " width needs to be exact multiple of height.");
        }
        
        // For example, a 96-pixel sheet with 16-pixel tiles has 6 columns and is rejected, while
        // 128 pixels gives 8 and passes.
        final int columns = sheet.getWidth()/Tile.size;
        if(columns % 4 != 0) {
            throw new IllegalStateException("Spritesheet " + path + " number of frames must be exact multiple of 4, but was " + columns + ".");
        }
        
        return sheet;
    }
    
    /**
     * Creates a new mapView with the give size and world.
     * @param width the width of the view in pixels
     * @param height the height of the view in pixels
     * @param world the model that this view should render
     */
    public MapView(int width,int height,World world) {
        // The view is anchored at the top-left corner, so originX and originY below depend only on
        // the size.
        setX(0);
        setY(0);
        this.width = width;
        setHeight(height);
        
        this.world = world;
        
        // originX and originY are where the player's tile is drawn, centred in the view; a width
        // of 176 with Tile.size 16 gives (160>>1) = 80.
        originX = getX() + ((width-Tile.size)>>1);
        originY = getY() + ((getHeight()-Tile.size)>>1);

        // Add one to get the actual number
        viewCols = (width/Tile.size)+1;
        // Adding one covers the partly visible cells at the edges; a width of 176 gives 11+1 = 12
        // columns, which the odd rule below raises to 13.
        viewRows = (height/Tile.size)+1;

        // Make sure the number of cells is always odd
        if (viewCols % 2 == 0) {
            // An odd count leaves as many columns on each side of the player's centre column.
            viewCols++;
        }

        // Cells from the middle to one edge plus one cell of margin; 13 columns give ((12)>>1)+1 =
        // 7.
        halfCols = ((viewCols - 1) >> 1) + 1;

        // Make sure the number of cells is always odd
        if (viewRows % 2 == 0) {
            viewRows++;
        }
        halfRows = ((viewRows - 1) >> 1) + 1;
        
        // The array length comes from world.sprites at construction time.
        spriteViews = new SpriteView[world.sprites.length];
        for(int k=0, max=spriteViews.length; k<max; k++) {
            spriteViews[k] = new SpriteView(world.sprites[k]);
        }
    }
    
    /**
     * Reports the view as visible at every point, whatever the coordinates.
     */
    public final boolean isVisibleAt(int x,int y) {
        return true;
    }

    /**
     * A helper function for rendering items (scrolls and keys uncovered)
     */
    private void drawItems(Gfx gx, int leftX, int topY) {
        // A scroll is drawn once its tile is explored; otherwise an exclamation marker hints at
        // it, but only while the player stands still in an orthogonally adjacent cell.
        for (int k = 0; k < world.scrolls.length; k++) {
            // getTile can return null here, which the next test treats as unexplored.
            Tile next = world.getTile(new Point(world.scrolls[k].x, world.scrolls[k].y));

            if (next != null && next.isExplored()) {
                drawScroll(world.scrolls[k], gx, leftX,topY, world.revealAll);
            } else if (world.moveDirection==-1 && isAdjacentToPlayer(world.scrolls[k].x, world.scrolls[k].y)) {
                drawScrollExclamation(world.scrolls[k], gx, leftX,topY);
            }
        }

    }
    
    private static void drawScroll(Scroll obj, Gfx gx,
                                   int leftX,int topY, boolean alwaysOn) {
        // Collected scrolls are never drawn, and secret ones show only when alwaysOn is set, which
        // drawItems passes as world.revealAll.
        if (!obj.collected && (alwaysOn || !obj.secret)) {
            // The clip is widened to the full screen because drawing the player sprite narrows it
            // to one tile.
            gx.setClip(0, 0, ScreenSize.width,ScreenSize.height);
            // The graphic index is 41 plus the scroll's own index, and the position is its grid
            // cell times Tile.size from the grid origin.
            Tile.draw(gx, 41 + obj.index, 0,leftX+obj.x*Tile.size,topY + obj.y*Tile.size);
        }
    }
    
    private static void drawScrollExclamation(Scroll obj, Gfx gx,
                                   int leftX,int topY) {
        if (!obj.collected) {
            gx.setClip(0, 0, ScreenSize.width,ScreenSize.height);
            // Index 45 is the marker drawn in place of a scroll that is not yet revealed.
            Tile.draw(gx, 45, 0, leftX+obj.x*Tile.size,topY + obj.y*Tile.size);
        }
    }
    
    /**
     * Renders the pickups owned by the player
     */
    private void drawPickups(Gfx gx, int leftX,int topY) {
        // Pickups on the map are drawn only while World.flags[1] is set; otherwise nothing is
        // drawn.
        if(!World.flags[1]) {
            return;
        }
        
        for (int k = 0; k < world.pickups.length; k++) {
            Pickup next = world.pickups[k];

            // Null entries and collected pickups are skipped, and the rest show only on explored
            // tiles.
            if (next != null && !next.collected) {
                Tile nextTile = world.getTile(new
                                        Point(next.x, next.y));

                if (nextTile != null && nextTile.isExplored()) {
                    drawPickup(next, gx, leftX,topY);
                }
            }
        }

    }

    private static void drawPickup(Pickup obj, Gfx gx,
                            int leftX,int topY) {
        if (!obj.collected) {
            gx.setClip(0, 0, ScreenSize.width,ScreenSize.height);
            // Every pickup uses graphic 46, the same one drawHud uses.
            Tile.draw(gx, 46, 0, leftX+obj.x*Tile.size, topY +
                           obj.y*Tile.size);
        }
    }
    
    /**
     * Checks if the coordinates are adjacent to the player
     *
     * @param x the x coord to check
     * @param y the y coord to check
     * @return TRUE if the coordinates are adjacent to the player and FALSE
     *   otherwise
     */
    private boolean isAdjacentToPlayer(int x, int y) {
        // Only the four orthogonal neighbours count; with the player at (3,4), (4,4) is adjacent
        // but the diagonal (4,5) and (3,4) itself are not.
        final int px = world.playerX;
        final int py = world.playerY;

        if ((px + 1 == x) && py == y) {
            return true;
        }

        if ((px - 1 == x) && py == y) {
            return true;
        }

        if ((px == x) && py + 1 == y) {
            return true;
        }

        if ((px == x) && py - 1 == y) {
            return true;
        }

        return false;
    }

    /**
     * Converts grid cells to pixels, e.g. cell (5,2) with Tile.size 16 becomes (80,32).
     */
    private static Point toPixel(Point point) {
        return new Point(point.x*Tile.size,point.y*Tile.size);
    }

    /**
     * The camera sits at the player's pixel position minus the move offset, and the point is
     * shifted so the camera lands on the origin; with the player at (5,5), offsets 0 and Tile.size
     * 16, pixel x 96 gives 96-80+originX, one tile right of the player.
     */
    private Point toScreen(Point point) {
        final Point camera = toPixel(new Point(world.playerX,world.playerY));

        int cx = camera.x - offsetX;
        int cy = camera.y - offsetY;
        
        return new Point(point.x-cx+originX,
                      point.y-cy+originY);
    }
    
    /**
     * Renders the map to the graphics object.
     *
     * @param gx the graphics to render to
     */
    public final void paint(Gfx gx) {
        int leftX,topY;
        // A second paint that starts while one is running does nothing.
        if(rendering) {
            return;
        }
        
        // Holding the world's monitor keeps code that also locks the world from changing it while
        // this frame is drawn.
        synchronized(world) {
            rendering = true;
            // The canvas is marked dirty on every paint.
            Game.getInstance().canvas.dirty = true;
            // If we're moving, we need to work out the offsets
            if (this.world.moveDirection != -1) {
                // time is how long the current move has been running.
                final long now = Clock.now();
                final long time = now - this.world.moveStart;
                
                // The walking frame advances at most once per moveDuration/frameCount; a
                // lastFrameTime of -1 means this is the first frame of a move, so it advances
                // straight away.
                final boolean tooQuick = lastFrameTime != -1 && (Clock.now() - lastFrameTime) < (World.getMoveDuration() / frameCount);
                if(!tooQuick) {
                    animFrame++;
                    // While moving, frames cycle 1 to frameCount-1 and skip 0, which is left for
                    // standing; with frameCount 3 the sequence is 1, 2, 1, 2.
                    animFrame %= frameCount;
                    if(animFrame == 0) {
                        animFrame = 1;
                    }
                    lastFrameTime = now;
                }

                // diff is the pixels covered so far, one per moveDuration/Tile.size; with a
                // duration of 320 and Tile.size 16 that is one pixel per 20, so time 100 gives
                // diff 5 and an offset of magnitude 11.
                int diff = (int) (time / (World.getMoveDuration() /
                                          Tile.size));
                // The offset is the distance still to go, pointing back to the cell being left;
                // for direction 0 offsetY is -(16-diff), so the camera begins a tile below
                // world.playerY's cell and reaches it as diff grows to Tile.size.
                int factor = -1;

                this.offsetX = this.offsetY = 0;

                 // Directions: 0 up, 1 left, 2 down, 3 right
                 switch (this.world.moveDirection) {
                 case 0:
                     offsetY = factor*((Tile.size - (diff)));
                     break;
                 case 2:
                     offsetY = (-(factor)*((Tile.size - (diff))));
                     break;
                 case 1:
                     offsetX = factor*((Tile.size - (diff)));
                     break;
                case 3:
                     offsetX = (-(factor)*((Tile.size - (diff))));
                     break;
                 }
                 

            } else {
                // When idle, the offsets clear, the standing frame 0 is shown, and lastFrameTime
                // is reset so that the next move animates at once.
                this.offsetX = this.offsetY = 0;
                this.animFrame = 0;
                this.lastFrameTime = -1;
            }


            // Do the rendering
            // Clear the background
            gx.setColor(0);
            // The whole view is cleared to black before any tile is drawn.
            gx.fillRect(getX(), getY(), width, getHeight());

            // The screen position of the grid origin, which follows the player
            leftX = getX()+((width)>>1)-((world.playerX*Tile.size)-offsetX)-(Tile.size>>1);
            // leftX and topY are the screen position of grid cell (0,0), which follows the player;
            // a width of 176 with the player at x 5, offset 0 and Tile.size 16 gives 88-80-8 = 0,
            // which puts column 5 at 80, equal to originX.
            topY = getY()+((getHeight())>>1)-((world.playerY*Tile.size)-offsetY)-(Tile.size>>1);

            // Only perform the `rendering' for the on screen cells
            final int leftCol = Math.max(0, world.playerX - halfCols - 1);
            // The range is clamped to the grid, with the right and bottom bounds exclusive;
            // world.tiles is indexed [x][y], so tiles[0].length is the row count.
            final int rightCol = Math.min(world.tiles.length,
                                          world.playerX + halfCols + 1);
            final int upRow = Math.max(0, world.playerY - halfRows - 1);
            final int downRow = Math.min(world.tiles[0].length,
                                         world.playerY + halfRows + 1);
            
            // Any exception while drawing is passed to Errors.report and the rest of the frame is
            // skipped, but the rendering flag is still cleared below.
            try {
                for (int x = leftCol; x < rightCol; x++) {
                    for (int y = upRow; y < downRow; y++) {
                        final Tile next = world.tiles[x][y];
                        final Point pos = new Point(x,y);
                        Point screenPos = toScreen(toPixel(pos));

                        if (next != null) {
                            // The drawn index starts as the tile's type and may be replaced by the
                            // steps below.
                            int tileIndex = next.type;
                            if (next.hidden && !world.revealAll) {
                                // Hidden tiles are drawn as index 5 unless world.revealAll is set.
                                tileIndex = 5;
                            } else {
                                // Select the tile to draw from the state
                                Vector objects = world.getObjectsAt(x,y);
                                // Types up to 4 are redrawn from the emitters on the cell: any
                                // powered one gives 1, else any active one gives 3, else any
                                // inactive one gives 2, and no emitters give 0; boxes do not
                                // count.
                                if (tileIndex <= 4) {
                                    int powered=0,active=0,inactive=0;
                                    for(Enumeration e = objects.elements(); e.hasMoreElements();) {
                                        final Object o = e.nextElement();
                                        if(o instanceof Box) {
                                            // Ignore
                                        } else if(o instanceof Emitter) {
                                            final Emitter emitter = (Emitter)o;
                                            if(emitter.active && emitter.powered) {
                                                powered++;
                                            } else if(emitter.active) {
                                                active++;
                                            } else {
                                                inactive++;
                                            }
                                        }
                                    }
                                    
                                    tileIndex = powered > 0? 1: active > 0?3: inactive > 0?2: 0;
                                }
                            }
                            // On a powered cell, the player's own cell is drawn as 9, and any
                            // other cell shifts its index by the bit length of its energy, so
                            // energy 5 (binary 101) adds 3 and energy 0 adds nothing.
                            if(world.isPowered(pos)) {
                                if(x == world.playerX && y == world.playerY) {
                                    tileIndex = 9;
                                } else {
                                    final Tile t = world.getTile(pos);
                                    int energy = t.energy;
                                    int offset = 0;
                                    // Offset by the number of bits in the energy level
                                    while(energy > 0) {
                                        energy>>=1;
                                        offset++;
                                    }
                                    tileIndex+=offset;
                                }
                            }

                            try {
                                // count is how many of the four neighbours have type 10, 5, 14, 6
                                // or 8; a lookup that throws, such as one past the grid edge, is
                                // ignored and counts as no match.
                                int count = 0;

                                // Underlay 4 is used when no neighbour matches.
                                int underlay = 4;

                                boolean r=false,d=false,l=false,u=false;

                                try {
                                    final Tile adj = world.getTile(new Point(x+1,y));

                                    if (adj.type==10 || adj.type==5 || adj.type==14 || adj.type==6 || adj.type==8) {
                                        r=true;
                                        count++;
                                    }
                                } catch(Exception e1) {
                                    // Ignore
                                }

                                try {
                                    final Tile adj = world.getTile(new Point(x,y+1));

                                    if (adj.type==10 || adj.type==5 || adj.type==14 || adj.type==6 || adj.type==8) {
                                        d=true;
                                        count++;
                                    }
                                } catch(Exception e1) {
                                    // Ignore
                                }

                                try {
                                    final Tile adj = world.getTile(new Point(x-1,y));

                                    if (adj.type==10 || adj.type==5 || adj.type==14 || adj.type==6 || adj.type==8) {
                                        l=true;
                                        count++;
                                    }
                                } catch(Exception e1) {
                                    // Ignore
                                }


                                try {
                                    final Tile adj = world.getTile(new Point(x,y-1));

                                    if (adj.type==10 || adj.type==5 || adj.type==14 || adj.type==6 || adj.type==8) {
                                        u=true;
                                        count++;
                                    }
                                } catch(Exception e1) {
                                    // Ignore
                                }

                                // One matching neighbour picks underlay 48, two pick 49, and three
                                // or more pick 50.
                                if(count == 1) {
                                    underlay = 48;
                                }

                                if(count == 2) {
                                    underlay = 49;
                                }

                                if(count > 2) {
                                    underlay = 50;
                                }
                                // index is the frame or rotation of the underlay, and each later
                                // test overrides the earlier ones; tracing up, left and down gives
                                // 0, then 2, then 1, then 0 for up+left, then 1 for down+left, so
                                // the result is 1.
                                int index = 0;

                                if(u) {
                                    index = 0;
                                }

                                if(d) {
                                    index = 2;
                                }

                                if (l) {
                                    index = 1;
                                }

                                if(r) {
                                    index = 3;
                                }

                                if(u && l) {
                                    index = 0;
                                }

                                if(u && r) {
                                    index = 3;
                                }

                                if(d && l) {
                                    index = 1;
                                }

                                if(d && r) {
                                    index = 2;
                                }


                                // Opposite pairs, up with down or left with right, use underlay 50
                                // even when count is 2.
                                if(d && u) {
                                    underlay = 50;
                                }

                                if(l && r) {
                                    underlay = 50;
                                }


                                // A failure drawing the underlay is ignored, so the tile itself is
                                // still drawn.
                                Tile.draw(gx,underlay, index,screenPos.x,screenPos.y);
                            } catch(Exception e1) {
                                // Ignore
                            }
                            
                            // Index 4 draws no base tile, leaving only the underlay.
                            if(tileIndex != 4) {
                                Tile.draw(gx, tileIndex, next.frame, screenPos.x,screenPos.y);
                            }
                            // The overlay is left off the player's own cell; while pushing it is
                            // drawn at the pushed position below.
                            if(next.overlay != 0 && (world.playerX != x || world.playerY != y)) {
                                Tile.draw(gx, next.overlay, 0, screenPos.x, screenPos.y);
                            }
                        }
                    }
                }

                // Draw the player
                if (world.isPushing()) {
                    // While pushing, the overlay of the player's cell is drawn one tile ahead of
                    // the player in the move direction, so direction 3 puts it at originX +
                    // Tile.size.
                    int x = originX;
                    int y = originY;
                    
                    final Tile top = world.tiles[world.playerX][world.playerY];
                    final int xDiff = Tile.size;
                    final int yDiff = Tile.size;

                    int dir = world.moveDirection;
                    if (dir == 0) {
                        y -= yDiff;
                    }

                    if (dir == 2) {
                        y += yDiff;
                    }

                    if (dir == 1) {
                        x -= xDiff;
                    }

                    if (dir == 3) {
                        x += xDiff;
                    }
                    
                    Tile.draw(gx, top.overlay, 0, x, y);
                }

                // Draw the tile features, starting a few cells further up and left
                final int startCol = Math.max(0, leftCol-6);
                // Features start up to six columns and rows before the visible range, though not
                // beyond it on the right or bottom.
                final int startRow = Math.max(0, upRow-6);
                for (int x = startCol; x < rightCol; x++) {
                    for (int y = startRow; y < downRow; y++) {
                        final Tile next = world.tiles[x][y];
                        final Point pos = toScreen(toPixel(new Point(x,y)));
                        if(next != null && next.feature != null) {
                            // The highlight argument is true only for cells next to a player who
                            // is standing still.
                            next.feature.draw(gx, pos.x, pos.y, world.moveDirection == -1 &&
                                    isAdjacentToPlayer(x,y), x, y, world);
                        }
                    }
                }

                // Draw the items
                drawItems(gx, leftX, topY);
                // Items and pickups are drawn over the tiles and features, and cells are drawn
                // over them.
                drawPickups(gx, leftX, topY);

                // Show the cells
                drawCells(gx, leftX, topY);
                
                // Draw the player sprite
                gx.setClip(originX,originY,Tile.size,Tile.size);
                // Column = animFrame*4 + facing; e.g. frame 2 facing 3 gives column 11. The sheet
                // is shifted left by that many tiles so the clip shows one column.
                int frameIndex = (animFrame<<2)+world.facing;
                // The push sheet is indexed four columns lower, so moving frame 1 facing 0 uses
                // its column 0.
                if (!world.isPushing()) {
                    gx.drawImage(normalImage,originX-(frameIndex*Tile.size),originY,Graphics.TOP|Graphics.LEFT);
                } else {
                    gx.drawImage(pushImage,originX-((frameIndex-4)*Tile.size),originY,Graphics.TOP|Graphics.LEFT);
                }
                // The clip is widened again so the layers that follow can draw anywhere.
                gx.setClip(0,0,ScreenSize.width,ScreenSize.height);
                
                // Draw all of the sprites
                drawSprites(gx, leftX,topY, leftCol, upRow, rightCol, downRow);

                // Boxes are drawn after the sprites, so they cover them.
                drawBoxes(gx, leftX, topY);
                
                // Draw the HUD
                drawHud(gx);
            } catch (Exception ex) {
                // Errors are reported and not rethrown, so the game loop carries on with a partly
                // drawn frame.
                Errors.report(ex);
            }
        }
        
        // Draw the warning stuff
        if (world.inDanger) {
            // The warning border is drawn after the world lock is released and over everything
            // else.
            drawFlashWarning(gx);
        }
        
        rendering = false;
    }
    
    /** Draws a flashing red border as a warning */
    private static void drawFlashWarning(Gfx gx) {
        // The border shows during the second half of each second: at 600 milliseconds past the
        // second it is drawn, and at 300 it is not.
        final long time = Clock.now();
        final long half = time%1000;
        if(half > 500) {
            gx.setColor(0xFF0000);
            // Two nested one-pixel rectangles make a two-pixel border around the edge of the
            // screen.
            gx.drawRect(0, 0, ScreenSize.width-1, ScreenSize.height-1);
            gx.drawRect(1, 1, ScreenSize.width-3, ScreenSize.height-3);
        }
    }
    
    /** Draws the HUD/interface stuff in the corner of the screen */
    private void drawHud(Gfx gx) {
        // A null scroll array counts as no scrolls; the pickup loop below reads world.pickups
        // directly.
        final int scrollCount = (world.scrolls == null)? 0 : world.scrolls.length;
        // Icons are laid out from the bottom-right corner going left, Tile.size+1 apart for
        // scrolls and Tile.size apart for pickups.
        int x = ScreenSize.width - Tile.size;
        int y = ScreenSize.height - Tile.size;
        
        gx.setClip(0,0,ScreenSize.width,ScreenSize.height);
        
        for(int k=0; k<scrollCount; k++) {
            if(world.scrolls[k].collected) {
                // blankTile is a plain blank tile when the display has fewer than 3 alpha levels,
                // and a translucent image otherwise.
                gx.drawImage(blankTile, x, y, Graphics.TOP|Graphics.LEFT);
                Tile.draw(gx, 41+k, 0, x, y);
                x -= Tile.size+1;
            }
        }
        
        for(int k=0; k<world.pickups.length; k++) {
            if(world.pickups[k].collected) {
                gx.drawImage(blankTile, x, y, Graphics.TOP|Graphics.LEFT);
                Tile.draw(gx, 46, 0, x, y);
                x -= Tile.size ;
            }
        }
    }
    
    /**
     * Each box is drawn as graphic 40 at its current frame, with a small triangle from its centre
     * whose corners are the offsets x1,y1 and x2,y2.
     */
    private void drawBoxes(Gfx gx, int x, int y) {
        for(int k=0; k<world.boxes.length; k++) {
            final Box next = world.boxes[k];
            
            // Do the drawing
            gx.setClip(0,0,ScreenSize.width,ScreenSize.height);
            Tile.draw(gx, 40, next.frame, x+next.x*Tile.size,y+next.y*Tile.size);
            
            // Figure out health bar location
            final int hx = x+next.x*Tile.size+Tile.size/2;
            // hx and hy are the box's centre, half a tile in from its top-left corner.
            final int hy = y+next.y*Tile.size+Tile.size/2;
            
            // Active boxes get the orange-red triangle and all others get green.
            if(next.active) {
                gx.setColor(0xCC6633);// Orange/red
            } else {
                gx.setColor(0x33CC33);// Green
            }
            
            // Render the actual health thingy
            
            gx.drawLine(hx, hy, hx+next.x1, hy+next.y1);
            // Three lines close the triangle: centre to first corner, centre to second corner,
            // then second corner to first.
            gx.drawLine(hx, hy, hx+next.x2, hy+next.y2);
            gx.drawLine(hx+next.x2, hy+next.y2, hx+next.x1, hy+next.y1);
        }
    }
    
    /** Renders all of the cells in the world */
    private void drawCells(Gfx gx, int leftX, int topY) {
        // Cells and the explosion may fall anywhere on screen, so the clip covers all of it.
        gx.setClip(0,0,ScreenSize.width,ScreenSize.height);
        
        for(int k=0; k<world.cells.length; k++) {
            Cell cell = world.cells[k];
            // Expired cells are skipped, and hidden ones are shown only while World.flags[0] is
            // set.
            if(!cell.expired) {
                if(!cell.hidden || World.flags[0]) {
                    final int type = cell.direction;
                    // The cell's direction chooses both where getCellPosition places it and which
                    // way it is drawn.
                    drawEffect(world.getCellPosition(cell.x,cell.y,type),type,gx,leftX,topY);
                }
            }
        }
        
        // Draw the explosion itself
        drawEffect(new Point(world.explosionX,world.explosionY), 0,gx,leftX,topY);
    }
    
    /** Renders a single cell to the graphics context at appropriate position and orientation */
    private static void drawEffect(Point cell, int type, Gfx gx, int leftX, int topY) {
        // The slide repeats every second across one tile; at 250 milliseconds past the second with
        // Tile.size 16 it is 250*16/1000 = 4 pixels.
        long cTime = Clock.now();
        cTime%=1000;
        cTime = (cTime * Tile.size)/1000;
        
        int xd=0;
        int yd=0;
        
        // Type 0 slides down, 1 right, 2 up and 3 left; any other type does not slide.
        switch(type) {
        case 0:
            yd = (int)cTime;
            break;
        case 1:
            xd = (int)cTime;
            break;
        case 2:
            yd = 0-(int)cTime;
            break;
        case 3:
            xd = 0-(int)cTime;
            break;
        }
        
        int frame = 0;
        // The frame for each type is 0 to 2, 1 to 3, 2 to 0 and 3 to 1; any other type uses frame
        // 0.
        switch(type) {
        case 0:
            frame = 2;
            break;
        case 1:
            frame = 3;
            break;
        case 2:
            frame = 0;
            break;
        case 3:
            frame = 1;
            break;
        }
        
        // Graphic 47 is drawn at the cell's pixel position from the grid origin, plus the slide.
        Tile.draw(gx, 47, frame, cell.x*Tile.size+leftX+xd,cell.y*Tile.size+topY+yd);
    }
    
    private void drawSprites(Gfx gx, int leftX, int topY, int leftCol, int topRow, int rightCol, int bottomRow) {
        // Each sprite view gets the visible cell range and the grid origin.
        for(int k=0, max=spriteViews.length; k<max; k++) {
            spriteViews[k].draw(gx, leftCol, topRow, rightCol, bottomRow, leftX,topY);
        }
    }

    /**
     * Always opaque, since paint fills the view's whole rectangle with black first.
     */
    public final boolean isOpaque() {
        return true;
    }
}
