/*
 * Pairs a block's first and last stroke index, both set by the constructor.
 */
package belrodor.recognizer;

public class BlockInfo{
    public int firstStrokeIndex = -1;
    public int lastStrokeIndex = -1;
    public BlockInfo(int first, int last){
        this.firstStrokeIndex = first;
        this.lastStrokeIndex = last;
    }
}
