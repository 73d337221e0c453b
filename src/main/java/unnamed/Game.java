/*
 * Full-screen inventory canvas that shows items from a CellGrid in four category tabs, each a grid
 * of 20-pixel cells with a cursor and a sliding detail panel. The key callbacks only set or clear
 * bits in three key masks. A loop thread started by showNotify reads those masks every few
 * milliseconds, moves the cursor or tab, opens or closes the panel, equips or uses the item under
 * the cursor, and then repaints. paint draws only from the shared fields (selected tab, cursor,
 * slide offsets, blink state) and the board. hideNotify stops the loop and releases the board's
 * buffers, which showNotify rebuilds.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import menu.First;

public final class Game extends Canvas implements Runnable {
   /**
    * Created on first call to getInstance, which getBoard also goes through.
    */
   private static Game instance;
   private CellGrid board;
   private int screenWidth;
   private int screenHeight;
   private Font font;
   private Font smallFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
   private int fontHeight;
   private boolean stopped;
   private Thread loopThread;
   /**
    * Tab labels for weapons, armour, potions and unknown items; their count sets the number of
    * tabs and the range of selectedCategory.
    */
   private final String[] categoryNames = {
      "Оружие", "Броня", "Зелья", "Неизвестные"
   };
   public static final int[] typeSlots = {
      3, 0, 1, 2
   };
   /**
    * Pixel width of each tab label in the small system font, measured by the constructor and used
    * by paint to place the tabs.
    */
   private int[] categoryWidths;
   /**
    * Panel hint per tab for an item that is not equipped, indexed by selectedCategory: wear for
    * the first two tabs, use for potions, nothing for the last.
    */
   private final String[] hintTexts = {
      "0 - надеть", "0 - надеть", "0 - использовать", ""
   };
   /**
    * Hint shown instead while the item is equipped: take off for the first two tabs, nothing for
    * the others.
    */
   private final String[] alternateHintTexts = {
      "0 - cнять", "0 - снять", "", ""
   };
   /**
    * Index of the shown tab, kept in 0..3 by previousCategory and nextCategory, which wrap around
    * at either end.
    */
   private int selectedCategory;
   /**
    * When false the keys act on the tabs; when true they move the cursor over the grid.
    */
   private boolean cursorVisible;
   /**
    * Cursor cell; run undoes any step past an edge, so column stays in 0..columnCount-1 and row in
    * 0..rowCount-1.
    */
   private int cursorColumn;
   private int cursorRow;
   private int columnCount;
   private int rowCount;
   /**
    * True from the moment the panel starts sliding in until it has fully slid out.
    */
   private boolean detailOpen;
   /**
    * Slide-in offset: starts one grid width off screen and moves 6 pixels per tick toward 0, where
    * it stays.
    */
   private int slideOffset;
   /**
    * Slide-out offset: 0 while the panel is open, then moves 6 pixels per tick once slideFinishing
    * is set, until it passes the grid width.
    */
   private int slideBase;
   /**
    * Direction of both slides, set by toggleDetail from the cursor column. When true both offsets
    * grow, so the panel enters from the left and leaves to the right.
    */
   private boolean slideToLeft;
   private boolean slideFinishing;
   /**
    * Key masks set by keyPressed and cleared by keyReleased. directionKeys uses 1 for left, 2 for
    * right and 3 for fire; actionKeys uses 1 for down and 2 for up; miscKeys uses 1 and 2 for keys
    * 1 and 3, and 32 for key 0. run compares each mask as a whole value.
    */
   private int directionKeys;
   private int actionKeys;
   private int miscKeys;
   /**
    * Time of the last grid step; together with actionDelay it limits a held key to one step per
    * 150 ms.
    */
   private long lastActionTime;
   private long actionDelay = 150L;
   /**
    * While blinking is true, the <1 and 3> tab hints alternate in 400 ms phases. blinkElapsed
    * grows by 400 per phase change, and blinking stops once it passes 4000, which happens at the
    * eleventh change.
    */
   private boolean blinking;
   private long blinkStartTime;
   private long blinkElapsed;
   private int blinkState;


   /**
    * Sizes the grid to the screen minus a 5-pixel frame on each side and the header row, in
    * 20-pixel cells. For example, a 176 x 208 screen with a 14-pixel font gives 166 / 20 = 8
    * columns and 184 / 20 = 9 rows. If any step throws, the error is reported and board can stay
    * null.
    */
   public Game() {
      this.categoryWidths = new int[this.categoryNames.length];
      this.selectedCategory = 0;
      this.blinking = true;
      // Full-screen mode is set before getWidth and getHeight, so the measured size is the whole
      // screen.
      this.setFullScreenMode( true );

      try {
         this.screenWidth = this.getWidth();
         this.screenHeight = this.getHeight();
         this.font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
         this.fontHeight = this.font.getHeight();

         for( int index = 0; index < this.categoryNames.length; ++index ) {
            String name = this.categoryNames[index];
            this.categoryWidths[index] = this.font.stringWidth( name );
         }

         int gridWidth = this.screenWidth - 10;
         int gridHeight = this.screenHeight - this.fontHeight - 10;
         this.columnCount = gridWidth / 20;
         this.rowCount = gridHeight / 20;
         this.board = new CellGrid( this.columnCount, this.rowCount );
      } catch ( Exception e ) {
         First.logger.report( e, "constructing Inventory" );
      }

   }

   /**
    * Draws in layers, each over the last: white background, header and tabs, blink hints, frame,
    * grid, cursor, items, and the detail panel on top.
    */
   public final void paint( Graphics graphics ) {
      graphics.setFont( this.font );
      graphics.setColor( 16777215 );
      graphics.fillRect( 0, 0, this.screenWidth, this.screenHeight );
      int tabX = 0;
      this.drawHeader( graphics );

      for( int index = 0; index < this.categoryNames.length; ++index ) {
         String name = this.categoryNames[index];
         if( index == this.selectedCategory ) {
            graphics.setColor( 16776960 );
            graphics.fillRect( tabX, 0, this.categoryWidths[index] + 5, this.fontHeight + 1 );
         }

         graphics.setColor( 0 );
         graphics.drawLine( tabX, 0, tabX, this.fontHeight );
         graphics.drawString( name, tabX + 2, 0, Graphics.TOP | Graphics.LEFT );
         tabX += this.categoryWidths[index] + 5;
         graphics.drawLine( tabX, 0, tabX, this.fontHeight );
         // This applies when a tab left of the selected one would leave no room for the next
         // label. Drawing then restarts at x = 0 over a fresh header, so the tabs up to the
         // selected one are drawn over the earlier ones. index < selectedCategory keeps index + 1
         // inside the array.
         if( index < this.selectedCategory && tabX + this.categoryWidths[index + 1] > this.screenWidth ) {
            tabX = 0;
            this.drawHeader( graphics );
         }
      }

      // Drawn in white only in blink phase 1, so the hints flash on and off while blinking lasts.
      if( this.blinking && this.blinkState == 1 ) {
         graphics.setColor( 16777215 );
         graphics.drawString( "<1", 0, 0, Graphics.TOP | Graphics.LEFT );
         graphics.drawString( "3>", this.screenWidth, 0, Graphics.TOP | Graphics.RIGHT );
      }

      // The frame is six nested rectangles. Multiplication binds before the shift, so step k
      // subtracts k * 0x202000 from 0xFFFF00, lowering red and green by 0x20 per step.
      for( int step = 0; step < 6; ++step ) {
         graphics.setColor( 16776960 - (step * 1052672 << 1) );
         graphics.drawRect( step, this.fontHeight + 1 + step, this.screenWidth - (step << 1) - 1, this.screenHeight - this.fontHeight - 2 - (step << 1) );
      }

      // The grid starts below the header (fontHeight + 1) and the 5-pixel frame. columns and rows
      // use the constructor's formula, so they equal columnCount and rowCount.
      int gridTop = this.fontHeight + 1 + 5;
      int gridWidth = this.screenWidth - 10;
      int gridHeight = this.screenHeight - this.fontHeight - 10;
      graphics.setColor( 2039552 );
      graphics.fillRect( 5, gridTop, gridWidth, gridHeight );
      int columns = gridWidth / 20;
      int rows = gridHeight / 20;
      graphics.setColor( 3092271 );

      for( int row = 0; row < rows; ++row ) {
         graphics.drawLine( 5, gridTop + (row + 1) * 20 + 1, 5 + columns * 20 + 1, gridTop + (row + 1) * 20 + 1 );
      }

      for( int column = 0; column < columns; ++column ) {
         graphics.drawLine( 5 + (column + 1) * 20 + 1, gridTop, 5 + (column + 1) * 20 + 1, gridTop + rows * 20 + 1 );
      }

      // The cursor cell gets red right and bottom edges; its left and top edges are drawn only
      // away from column 0 and row 0.
      if( this.cursorVisible ) {
         graphics.setColor( 11141120 );
         graphics.drawLine( 5 + (this.cursorColumn + 1) * 20 + 1, gridTop + (this.cursorRow + 1) * 20 + 1, 5 + (this.cursorColumn + 1) * 20 + 1, gridTop + (this.cursorRow + 1) * 20 + 1 - 20 );
         graphics.drawLine( 5 + (this.cursorColumn + 1) * 20 + 1, gridTop + (this.cursorRow + 1) * 20 + 1, 5 + (this.cursorColumn + 1) * 20 + 1 - 20, gridTop + (this.cursorRow + 1) * 20 + 1 );
         if( this.cursorColumn != 0 ) {
            graphics.drawLine( 5 + this.cursorColumn * 20 + 1, gridTop + this.cursorRow * 20 + 1, 5 + this.cursorColumn * 20 + 1, gridTop + this.cursorRow * 20 + 1 + 20 );
         }

         if( this.cursorRow != 0 ) {
            graphics.drawLine( 5 + this.cursorColumn * 20 + 1, gridTop + this.cursorRow * 20 + 1, 5 + this.cursorColumn * 20 + 1 + 20, gridTop + this.cursorRow * 20 + 1 );
         }
      }

      // Cells of the current tab are indexed [row][column]; each row is drawn from the left and
      // stops at its first empty cell.
      Group[][] categoryCells = this.board.cells[this.selectedCategory];

      for( int row = 0; row < categoryCells.length; ++row ) {
         Group[] cellRow = categoryCells[row];
         Group item;

         for( int column = 0; column < cellRow.length && (item = cellRow[column]) != null; ++column ) {
            graphics.drawImage( item.icon, 5 + column * 20 + 1, gridTop + row * 20 + 1, Graphics.TOP | Graphics.LEFT );
            // Equipped items get the tick image anchored at the bottom-right corner of their cell.
            if( item.equipped ) {
               graphics.drawImage( Units.tickImage, 5 + (column + 1) * 20, gridTop + (row + 1) * 20, Graphics.BOTTOM | Graphics.RIGHT );
            }
         }
      }

      // Every panel x coordinate adds slideOffset (slide-in) and slideBase (slide-out). Both are 0
      // while the panel is at rest. Once the last item of a kind is used up, its cell is empty
      // while the panel slides out, and the panel is no longer drawn.
      if( this.detailOpen && this.board.getCell( this.selectedCategory, this.cursorColumn, this.cursorRow ) != null ) {
         int panelTop = this.fontHeight + 6 + 4;
         int panelWidth = this.screenWidth - 10 - 8 - 10;
         int panelHeight = this.screenHeight - this.fontHeight - 8 - 10 - 10;

         for( int step = 0; step < 6; ++step ) {
            graphics.setColor( 6250240 + (step * 1052672 << 1) );
            graphics.drawRect( this.slideOffset + this.slideBase + 9 + step, panelTop + step, this.screenWidth - (step << 1) - 1 - 18, this.screenHeight - (step << 1) - (panelTop << 1) + this.fontHeight );
         }

         graphics.setColor( 16776960 );
         panelTop += 5;
         graphics.fillRect( this.slideOffset + this.slideBase + 14, panelTop, panelWidth, panelHeight );
         Font defaultFont = Font.getDefaultFont();
         graphics.setFont( defaultFont );
         graphics.setColor( 0 );
         // The name, icon, description, stats and hint are stacked down from panelTop. The icon
         // sits two font heights below the name, and the text starts 20 pixels under that.
         graphics.drawString( this.board.getCell( this.selectedCategory, this.cursorColumn, this.cursorRow ).name, this.slideOffset + this.slideBase + 14 + panelWidth / 2, panelTop + 5, Graphics.TOP | Graphics.HCENTER );
         graphics.drawImage( this.board.getCell( this.selectedCategory, this.cursorColumn, this.cursorRow ).icon, this.slideOffset + this.slideBase + 14 + panelWidth / 2, panelTop + 5 + (this.fontHeight << 1), Graphics.TOP | Graphics.HCENTER );
         String description = this.board.getCell( this.selectedCategory, this.cursorColumn, this.cursorRow ).description;
         // The text area runs from 5 pixels inside the panel's left edge to panelWidth past the
         // slide origin, so maxWidth is panelWidth - 19.
         int textRight = this.slideOffset + this.slideBase + panelWidth;
         int textX = this.slideOffset + this.slideBase + 14 + 5;
         int textY = panelTop + 5 + (this.fontHeight << 1) + 20;
         Font textFont = graphics.getFont();
         int maxWidth = textRight - textX;

         // Split the description at spaces into lines no wider than the panel text area
         Vector lines = new Vector();
         if( description != null ) {
            boolean more = true;
            int lineStart = 0;
            int wordEnd = -1;

            // The inner loop keeps lastFit as the last word end that fit (a space index, or -1)
            // and tries the next one. When the text from lineStart to the new word end is too
            // wide, the line up to and including lastFit is kept. For example, take "aa bb cc"
            // where "aa bb c" is too wide: word ends 2, 5 and 7 are tried and "aa bb " is added.
            // The next pass finds wordEnd already at the last index and adds "cc".
            while( more ) {
               int lastFit;
               do {
                  lastFit = wordEnd;
                  // Reaching the last index ends wrapping; the remainder from lineStart is still
                  // added as the final line below.
                  if( wordEnd == description.length() - 1 ) {
                     more = false;
                     break;
                  }

                  if( (wordEnd = description.indexOf( ' ', lastFit + 1 )) == -1 ) {
                     // With no further space, the last word runs to the final character.
                     wordEnd = description.length() - 1;
                  }
               } while( textFont.substringWidth( description, lineStart, wordEnd - lineStart ) <= maxWidth );

               lines.addElement( description.substring( lineStart, lastFit + 1 ) );
               lineStart = lastFit + 1;
            }
         }

         graphics.setFont( textFont );

         for( int line = 0; line < lines.size(); ++line ) {
            graphics.drawString( (String)lines.elementAt( line ), textX, textY + textFont.getHeight() * line, 0 );
         }

         // The stats start below the wrapped text; textHeight is 0 when there is no description.
         int textHeight = lines.size() * textFont.getHeight();
         Attack[] stats;
         // Items with null bonuses show no stats heading at all.
         if( (stats = this.board.getCell( this.selectedCategory, this.cursorColumn, this.cursorRow ).bonuses) != null ) {
            graphics.drawString( "Характеристики:", this.slideOffset + this.slideBase + 14 + 5, panelTop + 5 + (this.fontHeight << 1) + 20 + 5 + textHeight, Graphics.TOP | Graphics.LEFT );
            int statsTop = panelTop + 5 + this.fontHeight * 3 + 20 + 5 + textHeight;

            for( int index = 0; index < stats.length; ++index ) {
               graphics.drawString( stats[index].toString(), this.slideOffset + this.slideBase + 14 + panelWidth / 2, statsTop + this.fontHeight * index, Graphics.TOP | Graphics.HCENTER );
            }
         }

         graphics.setFont( this.smallFont );
         graphics.setColor( 8355711 );
         // Grey hint at the panel's bottom-right, chosen by tab and by whether the item is
         // equipped.
         graphics.drawString( this.board.getCell( this.selectedCategory, this.cursorColumn, this.cursorRow ).equipped ? this.alternateHintTexts[this.selectedCategory] : this.hintTexts[this.selectedCategory], this.slideOffset + this.slideBase + 14 + panelWidth - 5, panelTop + panelHeight - 5, Graphics.BOTTOM | Graphics.RIGHT );
      }

   }

   /**
    * Each negative code sets the same bit as its paired number key: -1 with 2, -2 with 8, -3 with
    * 4, -4 with 6 and -5 with 5. Fire (-5 or 5) sets both direction bits, giving the value 3.
    */
   public final void keyPressed( int keyCode ) {
      switch( keyCode ) {
         case -5:
            this.directionKeys |= 3;
            return;
         case -4:
            this.directionKeys |= 2;
            return;
         case -3:
            this.directionKeys |= 1;
            return;
         case -2:
            this.actionKeys |= 1;
            break;
         case -1:
         case Canvas.KEY_NUM2:
            this.actionKeys |= 2;
            return;
         case Canvas.KEY_NUM0:
            this.miscKeys |= 32;
            return;
         case Canvas.KEY_NUM1:
            this.miscKeys |= 1;
            return;
         case Canvas.KEY_NUM3:
            this.miscKeys |= 2;
            return;
         case Canvas.KEY_NUM4:
            this.directionKeys |= 1;
            return;
         case Canvas.KEY_NUM5:
            this.directionKeys |= 3;
            return;
         case Canvas.KEY_NUM6:
            this.directionKeys |= 2;
            return;
         case Canvas.KEY_NUM7:
            this.miscKeys |= 3;
            return;
         case Canvas.KEY_NUM8:
            this.actionKeys |= 1;
            break;
         case Canvas.KEY_NUM9:
            this.miscKeys |= 4;
         default:
            return;
      }

   }

   /**
    * Clears the bits that keyPressed set, using complements: -4 is ~3, -3 is ~2, -2 is ~1 and -33
    * is ~32. Releasing fire clears both direction bits.
    */
   protected final void keyReleased( int keyCode ) {
      switch( keyCode ) {
         case -5:
            this.directionKeys &= -4;
            return;
         case -4:
            this.directionKeys &= -3;
            return;
         case -3:
            this.directionKeys &= -2;
            return;
         case -2:
            this.actionKeys &= -2;
            break;
         case -1:
         case Canvas.KEY_NUM2:
            this.actionKeys &= -3;
            return;
         case Canvas.KEY_NUM0:
            this.miscKeys &= -33;
            return;
         case Canvas.KEY_NUM1:
            this.miscKeys &= -2;
            return;
         case Canvas.KEY_NUM3:
            this.miscKeys &= -3;
            return;
         case Canvas.KEY_NUM4:
            this.directionKeys &= -2;
            return;
         case Canvas.KEY_NUM5:
            this.directionKeys &= -4;
            return;
         case Canvas.KEY_NUM6:
            this.directionKeys &= -3;
            return;
         case Canvas.KEY_NUM7:
            this.miscKeys &= -4;
            return;
         case Canvas.KEY_NUM8:
            this.actionKeys &= -2;
            break;
         case Canvas.KEY_NUM9:
            this.miscKeys &= -5;
         default:
            return;
      }

   }

   /**
    * Each time the screen is shown, the board is rebuilt and a new loop thread starts. hideNotify
    * stops that thread, and a newer one ends any older one still running.
    */
   public final void showNotify() {
      this.setFullScreenMode( true );
      // Rebuilt on every show because hideNotify releases the board's buffers.
      this.board.build();
      (this.loopThread = new Thread( this )).start();
   }

   /**
    * The one inventory screen; its board's store holds the items the hero carries.
    */
   public static Game getInstance() {
      if( instance == null ) {
         instance = new Game();
      }

      return instance;
   }

   /**
    * Creates the screen on first use, so the board exists before the screen is ever shown.
    */
   public static CellGrid getBoard() {
      return getInstance().board;
   }

   /**
    * Each tick advances the blink, handles keys for the current mode (tabs, grid, or open panel),
    * advances any slide, repaints and sleeps 5 ms.
    */
   public final void run() {
      // Reset here, so a thread started by showNotify after hideNotify keeps running.
      this.stopped = false;

      // Ends when hideNotify sets stopped, or when showNotify has replaced loopThread with a newer
      // thread.
      while( !this.stopped && this.loopThread == Thread.currentThread() ) {
         try {
            if( this.blinking ) {
               // blinkStartTime starts at 0, so the first tick switches to phase 1 at once.
               long now = System.currentTimeMillis();
               switch( this.blinkState ) {
                  case 0:
                     if( now - this.blinkStartTime > 400L ) {
                        this.blinkState = 1;
                        this.blinkElapsed += 400L;
                        this.blinkStartTime = now;
                     }
                     break;
                  case 1:
                     if( now - this.blinkStartTime > 400L ) {
                        this.blinkState = 0;
                        this.blinkElapsed += 400L;
                        this.blinkStartTime = now;
                     }
                     break;
                  default:
                     break;
               }

               if( this.blinkElapsed > 4000L ) {
                  this.blinking = false;
               }
            }

            // In tab mode all three masks are cleared after each tick, so each press acts once.
            if( !this.cursorVisible ) {
               switch( this.directionKeys ) {
                  case 1:
                     this.previousCategory();
                     break;
                  case 2:
                     this.nextCategory();
                     break;
                  default:
                     break;
               }

               switch( this.actionKeys ) {
                  case 1:
                     // Down moves from the tabs onto the grid, at the cell the cursor last had.
                     this.cursorVisible = true;
                     break;
                  default:
                     break;
               }

               switch( this.miscKeys ) {
                  case 1:
                     this.previousCategory();
                     break;
                  case 2:
                     this.nextCategory();
                     break;
                  case 32:
                     Game2.clearScreen();
                     break;
                  default:
                     break;
               }

               this.miscKeys = 0;
               this.actionKeys = 0;
               this.directionKeys = 0;
            } else if( !this.detailOpen ) {
               if( this.directionKeys + this.actionKeys + this.miscKeys != 0 && System.currentTimeMillis() - this.lastActionTime > this.actionDelay ) {
                  this.lastActionTime = System.currentTimeMillis();
                  switch( this.directionKeys ) {
                     case 1:
                        // A step past the left or right edge is undone, keeping the cursor inside
                        // the grid.
                        --this.cursorColumn;
                        if( this.cursorColumn < 0 ) {
                           ++this.cursorColumn;
                        }
                        break;
                     case 2:
                        ++this.cursorColumn;
                        if( this.cursorColumn >= this.columnCount ) {
                           --this.cursorColumn;
                        }
                        break;
                     case 3:
                        this.toggleDetail();
                        break;
                     default:
                        break;
                  }

                  switch( this.actionKeys ) {
                     case 1:
                        ++this.cursorRow;
                        if( this.cursorRow >= this.rowCount ) {
                           --this.cursorRow;
                        }
                        break;
                     case 2:
                        --this.cursorRow;
                        if( this.cursorRow < 0 ) {
                           ++this.cursorRow;
                           // Up from the top row leaves the grid and returns to tab mode.
                           this.cursorVisible = false;
                        }
                        break;
                     default:
                        break;
                  }

                  switch( this.miscKeys ) {
                     case 1:
                        this.previousCategory();
                        break;
                     case 2:
                        this.nextCategory();
                        break;
                     case 32:
                        Game2.clearScreen();
                        break;
                     default:
                        break;
                  }

                  this.miscKeys = 0;
               }
            } else {
               // In panel mode, fire starts the slide-out and key 0 equips, unequips or uses the
               // item under the cursor.
               switch( this.directionKeys ) {
                  case 3:
                     this.toggleDetail();
                     break;
                  default:
                     break;
               }

               switch( this.miscKeys ) {
                  case 32:
                     Group item;
                     if( (item = this.board.getCell( this.selectedCategory, this.cursorColumn, this.cursorRow )) != null ) {
                        // The equip state is flipped before the bonuses are applied.
                        item.toggleEquip();
                        Player hero = Game2.hero;
                        Attack[] stats = item.bonuses;
                        if( stats != null ) {
                           for( int index = 0; index < stats.length; ++index ) {
                              Attack stat = stats[index];
                              switch( stat.nameIndex ) {
                                 case 1:
                                    // equipped is read after toggleEquip(): equipping adds the
                                    // bonus and taking the item off removes it again.
                                    Counter.equippedAttack += item.equipped ? stat.amount : -stat.amount;
                                    break;
                                 case 4:
                                    // This bonus is applied on every press of 0, whether the item
                                    // was just equipped or taken off.
                                    hero.applyBonus( stat.amount );
                                    break;
                                 default:
                                    break;
                              }
                           }
                        }

                        // Items of kind 4 are used up. They are dropped from their bucket and
                        // from the store, and the panel starts closing.
                        if( item.getKind() == 4 ) {
                           this.slideFinishing = true;
                           this.board.buckets[this.selectedCategory].removeElement( item );
                           Store store = this.board.store;
                           // slot goes in the low 16 bits and the kind in the high bits. For
                           // example, slot 7 with kind 4 gives 7 | 0x40000 = 262151. Only the
                           // first matching entry is removed.
                           int key = item.slot | item.getKind() << 16;
                           int position = 0;

                           // Remove the first matching entry, shifting the rest down
                           while( position < store.count ) {
                              if( store.entries[position] != key ) {
                                 ++position;
                                 continue;
                              }

                              for( int shift = position; shift < store.count - 1; ++shift ) {
                                 store.entries[shift] = store.entries[shift + 1];
                              }

                              --store.count;
                              break;
                           }

                           // After both removals the buffers are released and the board rebuilt,
                           // the same pair of calls used by hideNotify and showNotify.
                           this.board.releaseBuffers();
                           this.board.build();
                        }
                     }

                     this.miscKeys = 0;
                     break;
                  default:
                     break;
               }
            }

            // The slide-in moves 6 pixels per tick toward 0 and is clamped there. For example, on
            // a 176-pixel-wide screen it starts at 166 or -166 and reaches 0 after 28 ticks.
            if( this.detailOpen && this.slideOffset != 0 ) {
               this.slideOffset += this.slideToLeft ? 6 : -6;
               if( this.slideToLeft ) {
                  if( this.slideOffset > 0 ) {
                     this.slideOffset = 0;
                  }
               } else if( this.slideOffset < 0 ) {
                  this.slideOffset = 0;
               }
            }

            // The slide-out moves on in the same direction until slideBase passes the grid width,
            // and then the panel closes. slideOffset is already 0, and the next opening resets
            // slideBase.
            if( this.slideFinishing ) {
               this.slideBase += this.slideToLeft ? 6 : -6;
               if( this.slideToLeft ) {
                  if( this.slideBase > this.screenWidth - 10 ) {
                     this.detailOpen = false;
                     this.slideFinishing = false;
                  }
               } else if( this.slideBase < -(this.screenWidth - 10) ) {
                  this.detailOpen = false;
                  this.slideFinishing = false;
               }
            }

            this.repaint();
            System.gc();
            Thread.sleep( 5L );
         } catch ( InterruptedException e ) {
            e.printStackTrace();
         }
      }
   }

   private void previousCategory() {
      --this.selectedCategory;
      if( this.selectedCategory < 0 ) {
         this.selectedCategory = this.categoryNames.length - 1;
      }

   }

   private void nextCategory() {
      ++this.selectedCategory;
      if( this.selectedCategory >= this.categoryNames.length ) {
         this.selectedCategory = 0;
      }

   }

   /**
    * Fills the header bar and draws three darker lines along its bottom edge; paint calls it again
    * when the tabs wrap.
    */
   private void drawHeader( Graphics graphics ) {
      graphics.setColor( 11513600 );
      graphics.fillRect( 0, 0, this.screenWidth, this.fontHeight + 1 );
      graphics.setColor( 10460928 );
      graphics.drawLine( 0, this.fontHeight - 2, this.screenWidth, this.fontHeight - 2 );
      graphics.setColor( 9408256 );
      graphics.drawLine( 0, this.fontHeight - 1, this.screenWidth, this.fontHeight - 1 );
      graphics.setColor( 8355584 );
      graphics.drawLine( 0, this.fontHeight, this.screenWidth, this.fontHeight );
   }

   /**
    * Opens the panel from grid mode or, when it is already open, starts its slide-out.
    */
   private void toggleDetail() {
      if( !this.detailOpen ) {
         // An empty cell never opens the panel.
         if( this.board.getCell( this.selectedCategory, this.cursorColumn, this.cursorRow ) == null ) {
            return;
         }

         // A cursor in the right half (column / columnCount >= 0.5) sets slideToLeft, so the panel
         // enters from the left; in the left half it enters from the right. For example, with 8
         // columns, column 4 gives 0.5 and the panel enters from the left.
         this.slideToLeft = !((float)this.cursorColumn / this.columnCount < 0.5F);
         this.slideOffset = this.slideToLeft ? -(this.screenWidth - 10) : this.screenWidth - 10;
         this.detailOpen = true;
         this.slideBase = 0;
      } else {
         this.slideFinishing = true;
      }

      // Clears fire, because run does not clear directionKeys in panel mode and would otherwise
      // toggle again on the next tick.
      this.directionKeys = 0;
   }

   /**
    * Stops the loop and releases the buffers; showNotify rebuilds the board and starts a new
    * thread.
    */
   protected final void hideNotify() {
      this.stopped = true;
      this.board.releaseBuffers();
   }
}
