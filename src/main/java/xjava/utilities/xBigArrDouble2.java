package xjava.utilities;

public class xBigArrDouble2 extends xBigArrs {
	public double[][][] arr ;
		
	//	dieses main() wird benutzt, um die constructors und normalen Methoden zu testen	
	public static void main(String arg[]) {
		long size = 50 ;
		xBigArrDouble2 b = new xBigArrDouble2(size) ;
		for(long k=0;k<b.length;k++) {
			double[] x = {k+1} ;
			b.set(size-1-k, x) ;	
		}
		// The five rows added by growing to 55 are null and print as null.
		b.redim(size+5) ;
		xBigArrDouble2 c = (xBigArrDouble2)b.clone() ;
		for(long k=0;k<c.length;k++){
			if(c.get(k) != null) System.out.println(k + ", " +c.get(k)[0]) ;
			else System.out.println(k + ", " +c.get(k)) ;
		}
		
	}
	
	
	
	
	
	//											Konstruktoren		
	public xBigArrDouble2(long length) {
		debugMessage("Double2 new",length) ;
		
		// Blocks hold MAXSIZE rows each and the last one only the remainder. With MAXSIZE 4,
		// length 10 gives blocks of 4, 4 and 2, and length 0 gives no blocks at all.
		int x = (int)Math.ceil(length/(double)MAXSIZE) ;
		arr = new double[x][][] ;
		if(length % MAXSIZE == 0) {
			for(int k=0;k<x;k++) arr[k] = new double[MAXSIZE][] ;
		}
		else {
			// nicht den letzten Block sofort anlegen, sondern nur so gross wie noetig
			// der Rest ist diesesmal kein Leerer 1 dim Array
			for(int k=0;k<x-1;k++) arr[k] = new double[MAXSIZE][] ;
			arr[x-1] = new double[(int)(length%MAXSIZE)][] ;			
		}
		
		this.length = length ;
	}
	
	public xBigArrDouble2(long length, int y) {
		debugMessage("Double2 new",length) ;
		
		int x = (int)Math.ceil(length/(double)MAXSIZE) ;
		arr = new double[x][][] ;
		if(length % MAXSIZE == 0) {
			for(int k=0;k<x;k++) arr[k] = new double[MAXSIZE][y] ;
		}
		else {
			// nicht den letzten Block sofort anlegen, sondern nur so gross wie noetig
			for(int k=0;k<x-1;k++) arr[k] = new double[MAXSIZE][y] ;
			arr[x-1] = new double[(int)(length%MAXSIZE)][y] ;
		}
		
		this.length = length ;
	}
	
	public xBigArrDouble2(double[][] a) {
		this(a.length) ;
		set(0,a,a.length) ;
	}

	public xBigArrDouble2(double[][][] a) {
		debugMessage("Double2 new",a.length) ;
		set(a) ;
	}
	
	
	
	
	//										normale Methoden
	public double[][][] get() {return arr ;}
	
	public double get(long x, int y) { return arr[(int)(x/(long)MAXSIZE)][(int)(x%(long)MAXSIZE)][y] ; }
	
	public double[] get(long x) { return arr[(int)(x/(long)MAXSIZE)][(int)(x%(long)MAXSIZE)] ; }
	
	public double[][] getArr(long start, int ll) {
		// The returned array holds the stored row arrays themselves, so writing into them changes
		// this array.
		double[][] a = new double[ll][] ;
		int x = (int)(start/(long)MAXSIZE), y = (int)(start%(long)MAXSIZE) ;
		int l = 0, m = (MAXSIZE-y<ll) ? MAXSIZE-y:ll ;
		
		// Copies block by block: first up to the end of the start block, then whole blocks, then
		// the tail. With MAXSIZE 4, start 6 and ll 7, that is 2 rows from block 1, 4 from block 2
		// and 1 from block 3.
		while(ll>=m-l) {
			for(int k=l;k<m;k++) a[k] = arr[x][y++] ;
			ll -= m-l ;
			l=m ;
			m += MAXSIZE ;
			x++ ;
			y=0 ;
		}
		for(int k=l;k<l+ll;k++) a[k] = arr[x][y++] ;
		
		return a ;
	}
	
	public void set(long x, int y, double val) {
		arr[(int)(x/(long)MAXSIZE)][(int)(x%(long)MAXSIZE)][y] = val ;
	}
	
	public void set(long x, double[] a) {
		arr[(int)(x/(long)MAXSIZE)][(int)(x%(long)MAXSIZE)] = a ;
	}
	
	public void set(long start, double[][] b, int ll) {
		int x = (int)(start/(long)MAXSIZE), y = (int)(start%(long)MAXSIZE) ;
		int l = 0, m = (MAXSIZE-y<ll) ? MAXSIZE-y:ll ;
		
		while(ll>=m-l) {
			for(int k=l;k<m;k++) arr[x][y++] = b[k] ;
			ll -= m-l ;
			l=m ;
			m += MAXSIZE ;
			x++ ;
			y=0 ;
		}
		for(int k=l;k<l+ll;k++) arr[x][y++] = b[k] ;
	}

	// darf vor allen Dingen nicht aufgerufen werden, wenn this == b
	public void set(long start, xBigArrDouble2 b, long ll) {
		
		int x = (int)(start/(long)MAXSIZE), y = (int)(start%(long)MAXSIZE) ;
		int l = 0, m = (MAXSIZE-y<ll) ? MAXSIZE-y:(int)ll ;
		
		while(ll>=m-l) {
			for(int k=l;k<m;k++) {
				// b is read from index 0, so b's first ll rows land at start .. start+ll-1 of
				// this.
				arr[x][y++] = b.get(k) ;
			}
			ll -= m-l ;
			l=m ;
			m += MAXSIZE ;
			x++ ;
			y=0 ;
		}
		for(int k=l;k<l+(int)ll;k++) {
			arr[x][y++] = b.get(k) ;
		}
	}

	public void set(double[][][] b) {
		long l = 0 ;
		// The new length is the sum of all part lengths. Parts are laid end to end and their rows
		// are kept by reference.
		for(int k=0;k<b.length;k++) l+=b[k].length ;
		
		int x = (int)Math.ceil(l/(double)MAXSIZE) ;
		arr = new double[x][][] ;
		if(l % MAXSIZE == 0) for(int k=0;k<x;k++) arr[k] = new double[MAXSIZE][] ;
		else {
			// nicht den letzten Block sofort anlegen, sondern nur so gross wie noetig
			for(int k=0;k<x-1;k++) arr[k] = new double[MAXSIZE][] ;
			arr[x-1] = new double[(int)(l%MAXSIZE)][] ;			
		}
		
		this.length = l ;
		
		l = 0 ;
		for(int k=0;k<b.length;k++) {
			set(l,b[k],b[k].length) ;
			l += b[k].length ;
		}
	}

	// aendert die Laenge und uebernimmt die vorhandenen Bloecke
	public void redim(long ll) {
		if (ll==length) return ;
		
		debugMessage("Double2 redim",ll) ;
		
		int x=(int)(length/(long)MAXSIZE), z=arr.length, w=(int)(length%MAXSIZE) ;
		int ll2=(int)(ll/(long)MAXSIZE),  ll3=(int)Math.ceil(ll/(double)MAXSIZE), ll4=(int)(ll%MAXSIZE) ;
		
		// die neue Groesse ist gleich der alten, also wird nichts getan
		if (z==ll3 && w==ll4) return ;
		
		double[][][] a = new double[ll3][][] ;
		//Die neue Array empfaengt x vollstaendige Arrays der alten
		int l = (ll2>=x)?x:ll2 ;
		// Full blocks common to the old and new length are handed over by reference, so a block
		// array taken from get() before the call still aliases them.
		for(int k=0;k<l;k++) a[k] = arr[k] ;
		
		
		// Neue Array ist gewachsen
		if(ll3 > z) {	

			for(int k=l;k<ll2;k++) a[k]=new double[MAXSIZE][] ;
			
			// ist die Differenz der alten length zum Beginn des gleichen Blockes in der neuen length positiv
			if (ll4>0) a[ll2] = new double[ll4][] ;
			// .ist dannach auch noch ein Block in der neuen length besetzt ?
			// .wenn ja, so sind in den ersten y Elementen nur null
			if (w>0) 
				for (int k=0;k<w;k++) {
					// The old partial block's w rows go to the front of block z-1, which the loop
					// above allocated as a full block. Rows past w stay null.
					a[z-1][k] = arr[z-1][k] ;
				}
				
		}
		// Neue Array ist gleich gross
		else if(ll3 == z) {
			if(ll4 > 0) a[ll2] = new double[ll4][] ;
			else {a[ll3-1] = new double[MAXSIZE][] ; ll4 = MAXSIZE ;}
			if (w==0) w=MAXSIZE ;

			// Same block count: keep as many rows as both last blocks hold, where a remainder of 0
			// means a full block. With MAXSIZE 4, length 8 to 6 keeps 2 rows.
			int l2 = (ll4<w)?ll4:w ;
			for (int k=0;k<l2;k++) {
				a[z-1][k] = arr[z-1][k] ;
			}
		}
		// Neue Array ist geschrumpft
		else {
			if(ll4 > 0) {
				a[ll2] = new double[ll4][] ;
				// Old block ll2 was a full block, so its first ll4 rows are always there to copy.
				for (int k=0;k<ll4;k++) a[ll2][k] = arr[ll2][k] ;
			}
		}
		
		length = ll ;
		arr = a ;
	}
	
	// legt neue Bloecke an und kopiert die Elemente einzeln hinein
	public void redim0(long ll) {
		if (ll==length) return ;

		int x = (int)Math.ceil(ll/(double)MAXSIZE) ;
		double[][][] a = new double[x][][] ;
		if(ll % MAXSIZE == 0) for(int k=0;k<x;k++) a[k] = new double[MAXSIZE][] ;
		else {
			for(int k=0;k<x-1;k++) a[k] = new double[MAXSIZE][] ;
			a[x-1] = new double[(int)(ll%MAXSIZE)][] ;			
		}
		
		if (ll>length)
			for (int k=0;k<arr.length;k++)
				for (int l=0;l<arr[k].length;l++)
					a[k][l] = arr[k][l] ;
		else if (ll<length)
			for (int k=0;k<a.length;k++)
				for (int l=0;l<a[k].length;l++)
					a[k][l] = arr[k][l] ;

		length = ll ;
		arr = a ;
	}

	public boolean isequal(xBigArrDouble2 b) {
		// Rows are compared by content, so equal numbers held in different row objects count as
		// equal.
		if(length != b.length || arr.length != b.arr.length) return false ;
		
		for(int x=0;x<arr.length;x++)
			for(int y=0;y<arr[x].length;y++)
			if(!java.util.Arrays.equals(arr[x][y], b.arr[x][y])) return false ;
		
		return true ;
	}

	public Object clone() {
		xBigArrDouble2 a = new xBigArrDouble2(length) ;
		for(int x=0;x<arr.length;x++)
			for(int y=0;y<arr[x].length;y++)
			a.arr[x][y] = arr[x][y] ;
		return a ;
	}
}
