package xjava.utilities;

public class xBigArrFloat extends xBigArrs {
	public float[][] arr ;
	
	//dieses main() vergleicht redim mit redim0 und testet sort
	public static void main(String arg[]) {
		int[] arr = {-15,-14,-13,
				-8,-7,-6,
				-1,0,1,
				6,7,8,
				13,14,15} ;
		long MAXTEST = 60 ;
		
		for(long j=0;j<MAXTEST;j++)
		for(int size=-22;size<22;size++)
		{
			// Negative targets are skipped. Every other pair of old length j and new length j+size
			// is resized both ways and the results are compared.
			if (j+size<0) continue ;
			
			xBigArrFloat a = new xBigArrFloat(j) ;
			for(long k=0;k<a.length;k++){
				// Fills j down to 1, so sort gets descending input.
				a.set(j-1-k,k+1) ;	
			}
			
			xBigArrFloat b = (xBigArrFloat)a.clone() ;
			a.redim(j+size) ;
			b.redim0(j+size) ;
			
			if (a.isequal(b)) System.out.println("same array content") ;
			else System.out.println("******** array content differ!!!!!!!!!!!!!!!!!!!!!!!! ********") ;
			
			a.sort() ;
		}
		
	}
	
	
	
	
	
	//																Konstruktoren
	public xBigArrFloat(long length) {
		debugMessage("Float new",length) ;
		
		int x = (int) Math.ceil(length/(double)MAXSIZE) ;
		arr = new float[x][] ;
		if(length % MAXSIZE == 0) {
			for(int k=0;k<x;k++) arr[k] = new float[MAXSIZE] ;
		}
		else {
			// nicht den letzten Block sofort anlegen, sondern nur so gross wie noetig
			for(int k=0;k<x-1;k++) arr[k] = new float[MAXSIZE] ;
			arr[x-1] = new float[(int)(length%MAXSIZE)] ;			
		}
		
		this.length = length ;
	}

	public xBigArrFloat(float[] a) {
		this(a.length) ;
		set(0,a,a.length) ;
	}
	
	public xBigArrFloat(float[][] a) {
		debugMessage("Float new",(long)(a.length*(double)MAXSIZE)) ;
		set(a) ;
	}

	
	
	
	
	//																Methoden
	public float[][] get() { return arr ; }
	
	public float get(long x) { return arr[(int)(x/(long)MAXSIZE)][(int)(x%(long)MAXSIZE)] ; }
	
	public float[] get(long start, int ll) {
		
		float[] a = new float[ll] ;
		int x = (int)(start/(long)MAXSIZE), y = (int)(start%(long)MAXSIZE) ;
		int l = 0, m = (MAXSIZE-y<ll) ? MAXSIZE-y:ll ;
		
		// The loop always runs at least once and may leave ll at 0. After that, x can point past
		// the last block, but the tail loop then does not touch it.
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
	
	public void set(long x, float val) {
		arr[(int)(x/(long)MAXSIZE)][(int)(x%(long)MAXSIZE)] = val ;
	}
	
	public void set(long start, float[] a, int ll) {
		int x = (int)(start/(long)MAXSIZE), y = (int)(start%(long)MAXSIZE) ;
		int l = 0, m = (MAXSIZE-y<ll) ? MAXSIZE-y:ll ;
		
		while(ll>=m-l) {
			for(int k=l;k<m;k++) arr[x][y++] = a[k] ;
			ll -= m-l ;
			l=m ;
			m += MAXSIZE ;
			x++ ;
			y=0 ;
		}
		for(int k=l;k<l+ll;k++) arr[x][y++] = a[k] ;
	}

	// darf vor allen Dingen nicht aufgerufen werden, wenn this == b
	public void set(long start, xBigArrFloat b, long ll) {
		
		int x = (int)(start/(long)MAXSIZE), y = (int)(start%(long)MAXSIZE) ;
		int l = 0, m = (MAXSIZE-y<ll) ? MAXSIZE-y:(int)ll ;
		
		while(ll>=m-l) {
			for(int k=l;k<m;k++) {
				// b is read from index 0, so b's first ll values go to start .. start+ll-1 of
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
	
	public void set(float[][] b) {
		long l = 0 ;
		for(int k=0;k<b.length;k++) l+=b[k].length ;
		
		int x = (int)Math.ceil(l/(double)MAXSIZE) ;
		arr = new float[x][] ;
		if(l % MAXSIZE == 0) for(int k=0;k<x;k++) arr[k] = new float[MAXSIZE] ;
		else {
			// nicht den letzten Block sofort anlegen, sondern nur so gross wie noetig
			for(int k=0;k<x-1;k++) arr[k] = new float[MAXSIZE] ;
			arr[x-1] = new float[(int)(l%MAXSIZE)] ;			
		}
		
		this.length = l ;
		
		l=0 ;
		for(int k=0;k<b.length;k++) {
			set(l,b[k],b[k].length) ;
			l += b[k].length ;
		}
	}
 
	public void plusplus(long idx) {
		arr[(int)(idx/(long)MAXSIZE)][(int)(idx%(long)MAXSIZE)]++ ;
	}
	
	public void plusgleich(long idx, float summand) {
		arr[(int)(idx/(long)MAXSIZE)][(int)(idx%(long)MAXSIZE)] += summand ;
	}
	
	// aendert die Laenge und uebernimmt die vorhandenen Bloecke
	public void redim(long ll) {
		// die neue Groesse ist gleich der alten, also wird nichts getan
		if (ll==length) return ;
		
		debugMessage("Float redim",ll) ;
		
		int x=(int)(length/(long)MAXSIZE), z=arr.length, w=(int)(length%MAXSIZE) ;
		int ll2=(int)(ll/(long)MAXSIZE),  ll3=(int)Math.ceil(ll/(double)MAXSIZE), ll4=(int)(ll%MAXSIZE) ;
		
		// Blockanzahl und Restgroesse bleiben gleich, also wird nichts getan
		if (z==ll3 && w==ll4) return ;
		
		float[][] a = new float[ll3][] ;
		//Die neue Array empfaengt x vollstaendige Arrays der alten
		int l = (ll2>=x)?x:ll2 ;
		// Full blocks common to both lengths are kept by reference, so a block array from get()
		// taken before the call still shares them.
		for(int k=0;k<l;k++) a[k] = arr[k] ;
		
		
		// Neue Array ist gewachsen
		if(ll3 > z) {	

			for(int k=l;k<ll2;k++) a[k]=new float[MAXSIZE] ;
			
			// ist die Differenz der alten length zum Beginn des gleichen Blockes in der neuen length positiv
			if (ll4>0) a[ll2] = new float[ll4] ;
			// .ist dannach auch noch ein Block in der neuen length besetzt ?
			// .wenn ja, so sind in den ersten y Elementen nur null
			if (w>0) 
				for (int k=0;k<w;k++) {
					// The old partial block's w values go to the front of block z-1, which the
					// loop above allocated as a full block. Slots past w stay 0.
					a[z-1][k] = arr[z-1][k] ;
				}
				
		}
		// Neue Array ist gleich gross
		else if(ll3 == z) {
			if(ll4 > 0) a[ll2] = new float[ll4] ;
			else {a[ll3-1] = new float[MAXSIZE] ; ll4 = MAXSIZE ;}
			if (w==0) w=MAXSIZE ;

			// Same block count: copy as many values as both last blocks hold, where remainder 0
			// stands for a full block.
			int l2 = (ll4<w)?ll4:w ;
			for (int k=0;k<l2;k++) {
				a[z-1][k] = arr[z-1][k] ;
			}
		}
		// Neue Array ist geschrumpft
		else {
			if(ll4 > 0) {
				a[ll2] = new float[ll4] ;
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
		float[][] a = new float[x][] ;
		if(ll % MAXSIZE == 0) for(int k=0;k<x;k++) a[k] = new float[MAXSIZE] ;
		else {
			for(int k=0;k<x-1;k++) a[k] = new float[MAXSIZE] ;
			a[x-1] = new float[(int)(ll%MAXSIZE)] ;			
		}
		
		// Block k covers the same indices in both layouts, so growing copies every old element and
		// shrinking every new slot at the same (k,l).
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

	public boolean isequal(xBigArrFloat a) {
		if(length != a.length || arr.length != a.arr.length) return false ;
		
		for(int x=0;x<arr.length;x++)
			for(int y=0;y<arr[x].length;y++)
			if(arr[x][y] != a.arr[x][y]) return false ;
		
		return true ;
	}
	
	public Object clone() {
		
		xBigArrFloat a = new xBigArrFloat(length) ;
		for(int x=0;x<arr.length;x++)
			for(int y=0;y<arr[x].length;y++)
			a.arr[x][y] = arr[x][y] ;
		return a ;
	}
	
	public void fill(float wert) {
		for(int x=0;x<arr.length;x++) for(int y=0;y<arr[x].length;y++) arr[x][y] = wert ;
	}
	
	public float[] minmax() {
		// An empty array returns {MAX_VALUE, -MAX_VALUE}. NaN elements fail both comparisons and
		// are skipped.
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE ;
		
		for(int x=0;x<arr.length;x++)
			for(int y=0;y<arr[x].length;y++) {
				max = arr[x][y] > max ? arr[x][y] : max ;
				min = arr[x][y] < min ? arr[x][y] : min ;
			}
		
		float erg[] = {min,max} ;
		return erg ;	
	}

	public double mean() {
		double x = 0 ; 
		for(int l=0;l<arr.length;l++) for (int l2=0;l2<arr[l].length;l2++) x += arr[l][l2] ;
		// An empty array gives 0/0, i.e. NaN.
		x /= length ; 
		return x ;
	}
	
	/**<p><small><b>Geg.:</b></small></p>
	 * <centering><small>Float Array "this"</small></centering>
	 * <p><small><b>Zweck:</b></small></p>
	 * <centering><small>Berechnet mean und stdDeviation von den Elementen des
	 * Arrays und liefert diese in einem Array der Laenge 2</small></centering>
	 * <p><small><b>Return:</b></small></p>
	 * <centering><small>double[]</small></centering>**/
	public double[] meanStdDev() {
		double x = 0, y = 0 ;
		
		for(int l=0;l<arr.length;l++) for (int l2=0;l2<arr[l].length;l2++) x+=arr[l][l2] ;
		x /= length ;	
		
		for(int l=0;l<arr.length;l++) for (int l2=0;l2<arr[l].length;l2++) y += Math.pow(arr[l][l2]-x,2) ;
		// Sample deviation divides by length-1, so a single element gives 0/0, i.e. NaN.
		y = Math.sqrt(y/(length-1)) ;
		
		double[] erg = {x,y} ;
		return erg ;
	}

	
	
	/**<p><small><b>Geg.:</b></small></p>
	 * <centering><small>Float Array d</small></centering>
	 * <p><small><b>Zweck:</b></small></p>
	 * <centering><small>Erzeugt eine sortierte Kopie von d</small></centering>
	 * <p><small><b>Return:</b></small></p>
	 * <centering><small>xBigArrFloat</small></centering>**/
	public static xBigArrFloat sort(xBigArrFloat d) {
		// The clone is sorted, so d stays unchanged.
		xBigArrFloat wvb = (xBigArrFloat) d.clone() ;
		wvb.arr = wvb.quicksort(wvb.arr,0,d.length-1) ;
		return wvb ;
	}
	
	/**<p><small><b>Geg.:</b></small></p>
	 * <centering><small>Float Array "this"</small></centering>
	 * <p><small><b>Zweck:</b></small></p>
	 * <centering><small>Sortiert "this" aufsteigend</small></centering>
	 * <p><small><b>Return:</b></small></p>
	 * <centering><small>void</small></centering>**/
	public void sort() {
		arr = quicksort(arr,0,length-1) ;
	}
	
	private float[][] quicksort(float[][] a, long p, long r){
		if(r>p) {
			// The pivot index is drawn from p to r-1, so r itself is never chosen. Lengths 0 and 1
			// never reach partition, so block 0 is not read for an empty array.
			long j = partition(a,p,r,(long)(Math.random()*(r-p)+p)) ;
			quicksort(a,p,j-1) ;
			quicksort(a,j+1,r) ;
		}
		return a ;
	}
	
	// Pivot wird ans Ende getauscht; (l,k) ist die laufende Position, (l2,k2) die naechste Ablageposition
	private long partition(float[][] a, long p, long r, long idx){
		long wi = a[0].length ;
		// Flat indices are split with the width of block 0. That equals MAXSIZE whenever there is
		// more than one block, and with a single block every index lies inside it.
		int l=(int)(p%wi), k=(int)(p/wi), m=(int)(r%wi), n=(int)(r/wi), x=(int)(idx%wi), y=(int)(idx/wi) ;		
		float v = a[y][x] ;
		swap(a,x,y,m,n) ;
		
		int l2=l, k2=k ;
		// Elements below the pivot, and those equal to it at every other index, move to the store
		// position (l2,k2). The others stay to its right.
		for(long i=p;i<r;i++) {
			if (a[k][l] < v || a[k][l] == v && i % 2 == 0) {
				swap(a,l,k,l2,k2) ;
				if(l2<wi-1) l2++ ;
				else { l2=0 ; k2++ ; }
			}
			if(l<wi-1) l++ ;
			else { l=0 ; k++ ; }
		}
		
		swap(a,m,n,l2,k2) ;
		// Flat index of the pivot's final place: with width 4, offset 1 in block 2 gives 1+2*4 =
		// 9.
		return l2+k2*wi ;
	}

	private void swap(float[][] a,int x,int y,int x2,int y2){
		float t ;
		t=a[y][x] ; a[y][x]=a[y2][x2] ; a[y2][x2]=t ;
	}

}
