/*
 * Holds one puzzle grid built from integer level codes, lets the player rotate tube pieces, and
 * checks for a connected route when the source piece is tapped. The check walks from the source
 * through each piece's exit until it reaches an end piece, a dead end or the grid edge. A solution
 * list of segments drives two hints: one reveals it a quarter at a time, setting and freezing the
 * pieces it covers, and the other blanks the cells it does not cover. Hint flags, reveal progress
 * and elapsed seconds live under shared preference keys, so calling loadState and then
 * correctUpToProgress reapplies the revealed part on a freshly built board.
 */
package com.miritra.connectpipes.plumber.gamedell;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.miritra.connectpipes.plumber.gamedell.pieces.CornerTube;
import com.miritra.connectpipes.plumber.gamedell.pieces.CrossTube;
import com.miritra.connectpipes.plumber.gamedell.pieces.Direction;
import com.miritra.connectpipes.plumber.gamedell.pieces.EmptyPiece;
import com.miritra.connectpipes.plumber.gamedell.pieces.EndPiece;
import com.miritra.connectpipes.plumber.gamedell.pieces.PathVertex;
import com.miritra.connectpipes.plumber.gamedell.pieces.Piece;
import com.miritra.connectpipes.plumber.gamedell.pieces.PieceType;
import com.miritra.connectpipes.plumber.gamedell.pieces.RotationResult;
import com.miritra.connectpipes.plumber.gamedell.pieces.SourcePiece;
import com.miritra.connectpipes.plumber.gamedell.pieces.StraightTube;
import com.miritra.connectpipes.plumber.gamedell.pieces.TeeTube;

import java.util.ArrayList;

public class Board {
	private Piece[][] pieces;
	private ArrayList<PathVertex> pathVertices;
	/**
	 * Solution cells in order, each with the rotation it must have; both hints read it.
	 */
	private ArrayList<LevelPoint> segments;
	private int rows;
	private int cols;
	/**
	 * True for cells set by a correction hint; unfreeze clears one cell at a time.
	 */
	private boolean[][] frozen;
	private int sourceRow;
	private int sourceCol;
	private boolean emptyHintUsed = false;
	private boolean constructPathHintUsed = false;
	/**
	 * Index into segments of the first cell not yet revealed; correctNextQuarter advances it and
	 * loadState restores it.
	 */
	private int lastIndex;
	/**
	 * Set only by loadState; saveState stores the time it is given, not this field.
	 */
	private int seconds = 0;
	
	/**
	 * Writes the defaults for the four keys that loadState reads; the fields of this instance keep
	 * their current values.
	 */
	public void resetProgress(Context context){
		SharedPreferences settings = context.getSharedPreferences("com.miritra.connectpipes.plumber.gamedell.preferences", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("com.miritra.connectpipes.plumber.gamedell.EMPTY_HINT_USED", false);
		editor.putBoolean("com.miritra.connectpipes.plumber.gamedell.CONSTRUCT_PATH_HINT_USED", false);
		editor.putInt("com.miritra.connectpipes.plumber.gamedell.LAST_INDEX", 0);
		editor.putInt("com.miritra.connectpipes.plumber.gamedell.SECONDS", 0);
		editor.apply();
	}
	
	public void loadState(Context context){
		SharedPreferences settings = context.getSharedPreferences("com.miritra.connectpipes.plumber.gamedell.preferences", 0);
		emptyHintUsed = settings.getBoolean("com.miritra.connectpipes.plumber.gamedell.EMPTY_HINT_USED", false);
		constructPathHintUsed = settings.getBoolean("com.miritra.connectpipes.plumber.gamedell.CONSTRUCT_PATH_HINT_USED", false);
		lastIndex = settings.getInt("com.miritra.connectpipes.plumber.gamedell.LAST_INDEX", 0);
		seconds = settings.getInt("com.miritra.connectpipes.plumber.gamedell.SECONDS", 0);
	}
	
	public int getSeconds() {
		return seconds;
	}

	/**
	 * Expects pieces to be rows by cols. If several valve codes appear, the last one scanned sets
	 * the source position.
	 */
	public Board(int[][] pieces, ArrayList<LevelPoint> segments, int rows, int cols){
		this.rows = rows;
		this.cols = cols;
		this.pieces = new Piece[this.rows][this.cols];
		pathVertices = new ArrayList<PathVertex>();
		this.segments = segments;
		
		this.frozen = new boolean[this.rows][this.cols];
		for(int r = 0; r < this.rows; r++){
			for(int c = 0; c < this.cols; c++){
				// tens digit selects the piece kind, units digit is passed to the piece
				int code = pieces[r][c];
				// For example, code 23 gives kind 2 and passes 3 to that piece's constructor.
				int shape = code / 10;
				int rotation = code % 10;
				// A tens digit matching no case leaves that cell null.
				switch(shape){
					case Piece.STRAIGHT:{
						this.pieces[r][c] = new StraightTube(rotation); break;}
					case Piece.CORNER:{
						this.pieces[r][c] = new CornerTube(rotation); break;}
					case Piece.TEE:{
						this.pieces[r][c] = new TeeTube(rotation); break;}
					case Piece.CROSS:{
						this.pieces[r][c] = new CrossTube(rotation); break;}
					case Piece.VALVE:{
						this.pieces[r][c] = new SourcePiece(rotation); this.sourceRow = r; this.sourceCol = c; break;}
					case Piece.END:{
						this.pieces[r][c] = new EndPiece(rotation); break;}
					case Piece.EMPTY:{
						this.pieces[r][c] = new EmptyPiece(rotation); break;}
					
				}
				
				
			}
		}
	}
	
	public ArrayList<LevelPoint> getSegments() {
		return segments;
	}
	
	/**
	 * Clears and rebuilds pathVertices starting from (r, c). Each step asks the current piece for
	 * its exit given the side it was entered from, moves one cell that way, and records the new
	 * cell with its entry side. Returns true on reaching an END piece and false on NO_WAY or on
	 * stepping off the grid; the vertices gathered so far stay in the list either way.
	 */
	private boolean tracePath(int r, int c){
		pathVertices.clear();
		Log.i("New Vertex:", r+" "+c);
		pathVertices.add(new PathVertex(r, c, pieces[r][c].getShape(), Direction.NO_WAY, true));
		// The starting piece is asked with NO_WAY because nothing enters it.
		Direction from = Direction.NO_WAY;
		while(r >= 0 && r < rows && c >= 0 && c < cols){
			Direction direction = pieces[r][c].nextDirection(from);
			switch(direction){
				case LEFT: {
					c--; 
					break;
				}
				case RIGHT: {
					c++; 
					break;
				}
				case DOWN: {
					r++; 
					break;
				}
				case UP: {
					r--; 
					break;
				}
				case NO_WAY: {
					return false;
				}
			}
			// A cell passed through a second time is recorded again but flagged as not new.
			boolean newVertex = true;
			for(PathVertex vertex : pathVertices){
				if(vertex.row == r && vertex.col == c){
					newVertex = false;
					break;
				}
			}
			// Checked after the move because pieces[r][c] below would throw for an off-grid cell.
			if(r < 0 || r >= rows || c < 0 || c >= cols) return false;
			pathVertices.add(new PathVertex(r, c, pieces[r][c].getShape(), opposite(direction), newVertex));
			if(pieces[r][c].getType() == PieceType.END) return true;
			// The next piece is entered from the side opposite the travel direction: moving RIGHT
			// means entering from the LEFT.
			from = opposite(direction);
			Log.i("New Vertex:", r+" "+c+" We came from "+from);
		}
		return false;
	}
	
	/**
	 * Needs at least four segments, since correctNextQuarter counts size/4 corrections and would
	 * count none otherwise, and some segments not yet revealed.
	 */
	public boolean hasCorrectionsLeft(){
		return (segments.size()/4 > 0) && (lastIndex < segments.size());
	}
	
	/**
	 * Walks segments from lastIndex, setting each non-END cell to its solution rotation and
	 * freezing it. Leading segments that already match the board are applied without counting.
	 * From the first mismatch on, every segment counts, and the walk stops after size/4 have
	 * counted. Example: 8 segments, lastIndex 0, segments 0 and 1 already right, 2 wrong: times
	 * drops to 1 at index 2 and 0 at index 3, so cells 0 to 3 are returned and lastIndex becomes
	 * 4.
	 */
	public ArrayList<LevelPoint> correctNextQuarter(){
		ArrayList<LevelPoint> result = new ArrayList<LevelPoint>();
		boolean isPrefixSegment = true;		
		int times = segments.size()/4;
		int index = this.lastIndex;
		while(times > 0 && index < segments.size()){
			Log.i("Correct", "index = "+index);
			int r = segments.get(index).getRow();
			int c = segments.get(index).getCol();
			if(!isPrefixSegment)
				Log.i("Correct", "!isPrefixSegment");
			if(isPrefixSegment &&
					segments.get(index).getRotation()!= pieces[r][c].getRotation()){
				 times--;
				 isPrefixSegment = false;
				 Log.i("Correct", "Need rotation");
			}
			else if(!isPrefixSegment){ 
				times--;
			}
			Log.i("Correct", "Valve Type "+pieces[r][c].getType());
			// END cells are left out of the result and not frozen, though they can still count
			// toward times.
			if(pieces[r][c].getType() != PieceType.END){
				this.frozen[r][c] = true;
				pieces[r][c].setRotation(segments.get(index).getRotation());
				result.add(new LevelPoint(r, c, segments.get(index).getRotation()));
			}
			index++;
		}
		this.lastIndex = index;
		constructPathHintUsed = true;
		return result;
	}
	
	/**
	 * Reapplies segments 0 to lastIndex - 1 in one pass with no quarter limit, freezing and
	 * setting each non-END cell; lastIndex is then capped at segments.size(). Here isPrefixSegment
	 * only affects logging.
	 */
	public ArrayList<LevelPoint> correctUpToProgress(){
		ArrayList<LevelPoint> result = new ArrayList<LevelPoint>();
		boolean isPrefixSegment = true;		
		int index = 0;
		while(index < lastIndex && index < segments.size()){
			Log.i("Correct", "index = "+index);
			int r = segments.get(index).getRow();
			int c = segments.get(index).getCol();
			if(!isPrefixSegment)
				Log.i("Correct", "!isPrefixSegment");
			if(isPrefixSegment &&
					segments.get(index).getRotation()!= pieces[r][c].getRotation()){
				 isPrefixSegment = false;
				 Log.i("Correct", "Need rotation");
			}
			Log.i("Correct", "Valve Type "+pieces[r][c].getType());
			if(pieces[r][c].getType() != PieceType.END){
				this.frozen[r][c] = true;
				pieces[r][c].setRotation(segments.get(index).getRotation());
				result.add(new LevelPoint(r, c, segments.get(index).getRotation()));
			}
			index++;
		}
		this.lastIndex = index;
		constructPathHintUsed = true;
		return result;
	}
	public boolean isConstructPathHintUsed() {
		return constructPathHintUsed;
	}

	/**
	 * Turns into an empty piece each cell for which segments does not contain a LevelPoint at that
	 * position with rotation 0; the match rests on LevelPoint's equals. Always reports SUCCEED and
	 * charges nothing here.
	 */
	public PurchaseResult useEmptyHint(){
		int count = 0;
		for(int r = 0; r < rows; r++)
			for(int c = 0; c < cols; c++){
				if(!segments.contains(new LevelPoint(r, c, 0))){
					pieces[r][c] = new EmptyPiece(0);
					count++;
				}
			}
		Log.i("Hint", ""+count);
		emptyHintUsed = true;
		return PurchaseResult.SUCCEED;
	}
	
	private Direction opposite(Direction from){
		switch(from){
		case RIGHT: return Direction.LEFT;
		case LEFT: return Direction.RIGHT;
		case UP: return Direction.DOWN;
		case DOWN: return Direction.UP;
		default: return Direction.NO_WAY;
		}
	}
	
	/**
	 * Out-of-grid taps, END pieces and any other non-tube, non-valve piece give CANNOT_ROTATE, and
	 * tubes call their own rotate. Tapping the source does not rotate it; instead it traces the
	 * path and reports whether an END was reached, and getPathVertices then holds the route.
	 */
	public RotationResult rotateAt(int r, int c){
		if(r < 0 || r >= rows 
		|| c < 0 || c >= cols) 
			return RotationResult.CANNOT_ROTATE;
		if(this.pieces[r][c].getType() == PieceType.TUBE){
			pieces[r][c].rotate();
			return RotationResult.ROTATED;
		}
		else if(pieces[r][c].getType() == PieceType.END)
			return RotationResult.CANNOT_ROTATE;
		else if(pieces[r][c].getType() == PieceType.VALVE){
			if(tracePath(r, c)){
				return RotationResult.PATH_FOUND;
			}
			else return RotationResult.NO_PATH_FOUND;
		}
		else return RotationResult.CANNOT_ROTATE;
	}
	
	
	/**
	 * Returns the live list that each trace clears and refills, so a caller holding it sees later
	 * traces.
	 */
	public ArrayList<PathVertex> getPathVertices() {
		return pathVertices;
	}
	
	public Piece getPiece(int r, int c){
		return pieces[r][c];
	}
	
	public boolean isFrozen(int r, int c){
		Log.i("Freezed ", rows+" "+cols);
		return frozen[r][c];
	}
	
	public void unfreeze(int r, int c){
		frozen[r][c] = false;
	}

	public boolean isEmptyHintUsed(){
		return emptyHintUsed;
	}

	/**
	 * Stores the given time under the seconds key, so the caller's clock decides what loadState
	 * restores.
	 */
	public void saveState(Context context, int time) {
		SharedPreferences settings = context.getSharedPreferences("com.miritra.connectpipes.plumber.gamedell.preferences", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("com.miritra.connectpipes.plumber.gamedell.EMPTY_HINT_USED", isEmptyHintUsed());
		editor.putBoolean("com.miritra.connectpipes.plumber.gamedell.CONSTRUCT_PATH_HINT_USED", isConstructPathHintUsed());
		editor.putInt("com.miritra.connectpipes.plumber.gamedell.LAST_INDEX", lastIndex);
		editor.putInt("com.miritra.connectpipes.plumber.gamedell.SECONDS", time);
		editor.apply();
	}
}
