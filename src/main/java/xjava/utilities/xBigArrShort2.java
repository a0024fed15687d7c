/*
 * Stores a long-indexed sequence of short[] rows split into chunks of chunkLength rows, so index i
 * lives at chunk i/chunkLength, row i%chunkLength, and only the last chunk may be shorter.
 * Constructors, set(short[][][]) and redim0 build this layout, and redim rebuilds it. The bulk
 * getArr and set methods walk across chunk boundaries. Rows are stored and copied by reference
 * throughout, so callers and copies share row arrays.
 */
package xjava.utilities;

public class xBigArrShort2 extends xBigArrs {
  public short[][][] arr;

  /**
   * Fills the rows in reverse order, grows the array by five, clones it and prints each row's
   * first value; the five added rows print as null.
   */
  public static void main(String[] args) {
    long size=50;
    xBigArrShort2 xbas=new xBigArrShort2(size);
    for(long i=0;i<xbas.length;i++ ) xbas.set(size-1-i, new short[]{(short) (i+1)});
    xbas.redim(size+5);
    xBigArrShort2 xbas2=(xBigArrShort2)xbas.clone();
    for(long i=0;i<xbas2.length;i++) {
      if(xbas2.get(i)!=null) System.out.println(i+", "+(xbas2.get(i))[0]);
      else System.out.println(i+", "+xbas2.get(i));
    }
  }

  public xBigArrShort2(long length) {
    debugMessage("Short2 new", length);
    // Rounds the chunk count up; for example, with a chunkLength of 4, a length of 10 gives 3
    // chunks, the last holding 10%4 = 2 rows.
    int len_2=(int)Math.ceil((double)length/chunkLength);
    arr=new short[len_2][][];
    if(length%chunkLength==0) {
      for(int i=0;i<len_2;i++) arr[i]=new short[chunkLength][];
    } else {
      for(int i=0;i<len_2-1;i++) arr[i]=new short[chunkLength][];
      arr[len_2-1]=new short[(int)(length%chunkLength)][];
    }
    this.length=length;
  }

  /**
   * Same layout as the single-argument constructor, but every row is preallocated with length2
   * zeroed shorts instead of left null.
   */
  public xBigArrShort2(long length, int length2) {
    debugMessage("Short2 new", length);
    int len_2=(int)Math.ceil((double)length/chunkLength);
    arr=new short[len_2][][];
    if(length%chunkLength==0) {
      for(int i=0;i<len_2;i++) arr[i]=new short[chunkLength][length2];
    } else {
      for(int i=0;i<len_2-1;i++) arr[i]=new short[chunkLength][length2];
      arr[len_2-1]=new short[(int)(length%chunkLength)][length2];
    }
    this.length=length;
  }

  public xBigArrShort2(short[][] in){
    // Sizing first is required because set(long, short[][], int) writes into existing chunks and
    // allocates none.
    this(in.length);
    this.set(0, in, in.length);
  }

  public xBigArrShort2(short[][][] in){
    // The logged count assumes every input chunk is full; set(short[][][]) computes the true total
    // from the actual chunk lengths.
    debugMessage("Short2 new", (long)(in.length*(double)chunkLength));
    this.set(in);
  }

  public short[][][] get() {
    return arr;
  }

  public short get(long i, int j) {
    return arr[(int)(i/chunkLength)][(int)(i%chunkLength)][j];
  }

  public short[] get(long i) {
    return arr[(int)(i/chunkLength)][(int)(i%chunkLength)];
  }

  /**
   * Copies cnt row references starting at start. Each pass of the loop copies one segment that
   * ends at a chunk boundary, and the tail loop copies the rest. With a chunkLength of 4, start 6
   * and cnt 5: the first pass copies chunk 1 rows 2 to 3 into data[0..1], leaving cnt 3; 3 is
   * below 4, so the tail copies chunk 2 rows 0 to 2 into data[2..4].
   */
  public short[][] getArr(long start, int cnt) {
    short[][] data=new short[cnt][];
    int ss=(int)(start/chunkLength);//startSplit
    int srow=(int)(start%chunkLength);//startRow
    int sti=0;//startIndex
    int ste=chunkLength-srow;//startEnd
    if(ste>=cnt) ste=cnt;
    while(cnt>=(ste-sti)){
      for(int i=sti;i<ste;i++){
        data[i]=arr[ss][srow++];
      }
      cnt-=(ste-sti);
      sti=ste;
      ste+=chunkLength;
      srow=0;
      ss++;
    }
    // cnt now holds only the remaining tail count
    for(int i=sti;i<sti+cnt;i++){
      data[i]=arr[ss][srow++];
    }
    return data;
  }


  public void set(long i, int j, short data) {
    arr[(int)(i/chunkLength)][(int)(i%chunkLength)][j]=data;
  }

  public void set(long i, short[] data) {
    arr[(int)(i/chunkLength)][(int)(i%chunkLength)]=data;
  }

  /**
   * Write-side mirror of getArr: the target chunks must already exist and cover start+cnt rows.
   */
  public void set(long start, short[][] data, int cnt){
    int ss=(int)(start/chunkLength);//startSplit
    int srow=(int)(start%chunkLength);//startRow

    int sti=0;//startIndex
    int ste=chunkLength-srow;//startEnd
    if(ste>=cnt) ste=cnt;

    while(cnt>=(ste-sti)){
      for(int i=sti;i<ste;i++){
        arr[ss][srow++]=data[i];
      }
      cnt-=(ste-sti);
      sti=ste;
      ste+=chunkLength;
      srow=0;
      ss++;
    }
    for(int i=sti; i<sti+cnt; i++){
      arr[ss][srow++]=data[i];
    }
  }

  /**
   * Source rows are read from index 0 of data, and the loop index is an int, so only the first cnt
   * source rows are copied.
   */
  public void set(long start, xBigArrShort2 data, long cnt){
    int ss=(int)(start/chunkLength);//startSplit
    int srow=(int)(start%chunkLength);//startRow

    int sti=0;//startIndex
    int ste=chunkLength-srow;//startEnd
    if(ste>=cnt) ste=(int)cnt;

    while(cnt>=(ste-sti)){
      for(int i=sti;i<ste;i++){
        arr[ss][srow++]=data.get(i);
      }
      cnt-=(ste-sti);
      sti=ste;
      ste+=chunkLength;
      srow=0;
      ss++;
    }
    for(int i=sti; i<sti+(int)cnt; i++){
      arr[ss][srow++]=data.get(i);
    }
  }

  public void set(short[][][] data){
    long cnt=0;
    // Totals the rows of every input chunk so that the new layout packs them contiguously,
    // whatever the input chunk sizes are.
    for(int i=0;i<data.length;i++) cnt+=data[i].length;
    int len_2=(int)Math.ceil((double)cnt/chunkLength);
    arr=new short[len_2][][];
    if(cnt%chunkLength==0) {
      for(int i=0;i<len_2;i++) arr[i]=new short[chunkLength][];
    } else {
      for(int i=0;i<len_2-1;i++) arr[i]=new short[chunkLength][];
      arr[len_2-1]=new short[(int)(cnt%chunkLength)][];
    }
    this.length=cnt;
    long start=0;
    for(int i=0;i<data.length;i++){
      this.set(start, data[i], data[i].length);
      start+=data[i].length;
    }
  }

  public void redim(long newlen){
    if(newlen==this.length) return;
    debugMessage("Short2 redim", newlen);
    int ss1=(int)(length/chunkLength);
    int len1=arr.length;
    int srow1=(int)(length%chunkLength);
    int ss2=(int)(newlen/chunkLength);
    int len2=(int)Math.ceil((double)newlen/chunkLength);
    int srow2=(int)(newlen%chunkLength);

    // The same chunk count and the same tail size mean the same layout, so nothing is rebuilt.
    if(len1==len2&&srow1==srow2) return;

    short[][][] ss=new short[len2][][];
    int i;
    int lim=(ss2<ss1)?ss2:ss1;
    // Full chunks before the smaller of the old and new boundary chunks are kept by reference, not
    // copied.
    for(i=0; i<lim;i++) ss[i]=arr[i];

    // Growing: new full chunks and a partial tail are allocated, then the old partial tail's rows
    // move into its now-full chunk.
    if(len2>len1){
      for(i=lim;i<ss2;i++) ss[i]=new short[chunkLength][];
      if(srow2>0) ss[ss2]=new short[srow2][];
      if(srow1>0){
        for(i=0;i<srow1;i++){
          ss[len1-1][i]=arr[len1-1][i];
        }
      }
    } else if(len2==len1){
      if(srow2>0){
        ss[ss2]=new short[srow2][];
      } else {
        ss[len2-1]=new short[chunkLength][];
        srow2=chunkLength;
      }
      if(srow1==0) srow1=chunkLength;

      lim=(srow2<srow1)?srow2:srow1;
      for(i=0;i<lim;i++) ss[len1-1][i]=arr[len1-1][i];
    } else {
      // Shrinking: a surviving partial chunk is reallocated and keeps its first srow2 rows.
      if(srow2>0){
        ss[ss2]=new short[srow2][];
        for(i=0;i<srow2;i++) ss[ss2][i]=arr[ss2][i];
      }
    }

    this.length=newlen;
    arr=ss;
  }

  /**
   * Rebuilds the whole layout and copies row references over whichever of the two layouts is
   * smaller.
   */
  public void redim0(long newlen){
    if(newlen==this.length) return;
    int ssize=(int)(Math.ceil ((double)newlen/chunkLength));
    short[][][] ss=new short[ssize][][];
    if(newlen%chunkLength==0) {
      for(int i=0;i<ssize;i++) ss[i]=new short[chunkLength][];
    } else {
      for(int i=0;i<ssize-1;i++) ss[i]=new short[chunkLength][];
      ss[ssize-1]=new short[(int)(newlen%chunkLength)][];
    }

    if(newlen>this.length){
      for(int i=0;i<arr.length;i++){
        for(int j=0;j<arr[i].length;j++){
          ss[i][j]=arr[i][j];
        }
      }
    } else if(newlen<this.length){
      for(int i=0;i<ss.length;i++){
        for(int j=0;j<ss[i].length;j++){
          ss[i][j]=arr[i][j];
        }
      }
    }
    this.length=newlen;
    arr=ss;
  }

  public boolean isequal(xBigArrShort2 in){
    // Equal lengths alone do not suffice; the chunk counts must also match.
    if(length!=in.length||arr.length!=in.arr.length) return false;
    for(int i=0;i<arr.length;i++){
      for(int j=0;j<arr[i].length;j++){
        // Compares row contents, not row references.
        if(!java.util.Arrays.equals(arr[i][j],in.arr[i][j])) return false;
      }
    }
    return true;
  }

  /**
   * The clone shares row arrays with the original, so set(i, j, v) changes both, while set(i, row)
   * changes only one.
   */
  public Object clone(){
    xBigArrShort2 out=new xBigArrShort2(length);
    for(int i=0;i<arr.length;i++){
      for(int j=0;j<arr[i].length;j++){
        out.arr[i][j]=arr[i][j];
      }
    }
    return out;
  }
}
