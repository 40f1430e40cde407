package musr.client.spline;

import java.util.Date;

import musr.client.datacolumn.ConcreteDataColumn;
import musr.client.datacolumn.DataColumn;
import musr.client.datacolumn.MultiColumn;

/**
 * This class represents a B-Spline curve fitting algorithm.
 */
public class BSpline
{
 /**
  * This is a 2D point with two doubles in it.
  */
  private Point[] points;
  
 /**
  * Number of steps to take.
  */
  private int steps;
  
  // First column of output.
  private ConcreteDataColumn xColumn;
  
  // Second column of output.
  private ConcreteDataColumn yColumn;
  
  // Number of points still to be sorted by the heap sort.
  private int n;

  /**
   * Number of copies of each sorted point put into the control polygon; values below 1 leave the
   * middle slots null.
   */
  private int multiplicity;
  
  // Use weight to scale up the values to compensate for machine precision.
  private double weight;
  
  /**
   * Returns 1/sin(theta), but returns 0 for theta == 0 instead of dividing by zero.
   */
  private static double reciprocalSin(double theta){
    if( theta != 0 )return 1.0/Math.sin(theta);else return theta;
}

  //
  // Constructors
  //
  
  /**
   * Construct a B-Spline curve fitting.
   * @param xData The first column of data.
   * @param yData The second column of data.
   * @param newMultiplicity The multiplicity of this spline. 
   * @param newWeight is used to scale up all values to avoid round off error.
   */
  public BSpline(DataColumn xData,DataColumn yData, int newMultiplicity, double newWeight)
  {
    multiplicity = newMultiplicity;
    
    weight = newWeight;
    
    // A zero weight would make every scaled point 0 and the later division by weight yield NaN; as
    // the weight only scales the points, 1 is used instead.
    if( weight == 0 ) weight = 1;
    
    // 1.Convert xData and yData into a Point[]. Scale up by weight.
    //
    points = new Point[xData.getSize()];

    for( int i = 0; i < points.length; i++)
    {
      points[i] = new Point(
         Double.parseDouble(xData.getValue(i).toString())*weight,
         Double.parseDouble(yData.getValue(i).toString())*weight);
    }
    
    // 2.Sort the points so x is in ascending order.
    //
    n = points.length;
    
    // heapSort uses n as the heap size and leaves it at 1 or less when done.
    heapSort();
    
    // 3.Handle multiplicity.
    //
    Point[] temp = new Point[(points.length*multiplicity)+4];
    
    // Slots 0, 1 and the last two stay free for the doubled end points; e.g. 3 points with
    // multiplicity 2 fill slots 2..7 of a 10-slot array.
    for(int i = 0; i < points.length; i++)
    {
      for(int j = 0; j < multiplicity; j++)
      {
        temp[(multiplicity*i)+j+2] = points[i];
      }
    }
    
    // Double the first and last points.
    //
    temp[0] = points[0];
    // Repeating the end points pulls the curve toward them, so it starts at the first point and
    // ends at the last.
    temp[1] = points[0];
    temp[temp.length-2] = points[points.length-1];
    temp[temp.length-1] = points[points.length-1];
    
    points = temp;
    
    // 4.Create the return columns.
    //
    xColumn = new ConcreteDataColumn(xData.getName(),xData.getLabel(),
      xData.getUnits(),new Date());
      
    yColumn = new ConcreteDataColumn(yData.getName(),yData.getLabel(),
      yData.getUnits(),new Date());

    // Integer division: with 10 control points steps is 25; with 256 or more each segment still
    // takes one step, so getSplines gives one point per segment.
    steps = Math.max(1, 255/points.length);
    
    //please note: this algorithm is designed to support multiplicity, 
    //duplicates x values.
  }

  //
  // Private Methods
  //
  
  private double bFunction(int i, double t) 
  {
    double bIValue;
    
    // Uniform cubic B-spline basis weights for the four control points around a segment; for any t
    // they add up to 1.
    switch(i)
    {
      case -2:
       bIValue= (((-t+3.0)*t-3.0)*t+1.0)/6.0;
       break;
      case -1:
       bIValue= ((3.0*t-6.0)*t*t+4.0)/6.0;
       break;
      case 0:
       bIValue=(((-3.0*t+3.0)*t+3.0)*t+1.0)/6.0;
       break;
      case 1:
       bIValue=(t*t*t)/6.0;
       break;
      default:
       bIValue=0.0;
       break;
    }
    
    return bIValue;
  }

  /**
   * Blends points[i-2]..points[i+1] at parameter t in [0,1]; i must be at least 2 and at most
   * points.length-2.
   */
  private Point evalPoint(int i, double t) 
  {
    double pointX=0.0, pointY=0.0;
    
    for(int x = -2; x<=1; x++ )
    {
      pointX+=bFunction(x,t)*points[i+x].x;
      pointY+=bFunction(x,t)*points[i+x].y;
    }
    
    return new Point(pointX,pointY);
  
    /**
    * For i = 0, I evaluate points[-2], points[-1], points[0], points[1].
    * For i = (length-2), I evaluate points[n-2], points[n-1], points[n],
    * points[n+1];
    */
 }

  //
  // Public Methods
  //

  /**
   * Return an array of DataColumn objects representing the spline.
   */
  public DataColumn[] getSplines()
  {
    // Create a DataColumn of all zeros for the error terms.
    ConcreteDataColumn zeroColumn = new ConcreteDataColumn();
    
    // Stopping before points.length-1 keeps i+1 inside the array; j starts at 1, so the first
    // segment start is only reached as the end of the previous one.
    for(int i = 2; i < points.length-1; i++)
    {
      for(int j = 1; j <= steps; j++)
      {
        Point temp = evalPoint(i,(double) j/(double) steps);
        // Divide by weight to undo the scaling applied in the constructor.
        xColumn.addElement(new Double(temp.x/weight));
        yColumn.addElement(new Double(temp.y/weight));
      }
    }
    
    Double zero = new Double(0.0);
    
    // One zero per output point, so both error columns match xColumn in size.
    for(int i = 0; i < xColumn.getSize(); i++)
    {
      zeroColumn.addElement(new Double(zero.doubleValue()));
    }
    
    // Return data in a MultiColumn.
    return new DataColumn[]{new MultiColumn(xColumn,zeroColumn,zeroColumn),
      new MultiColumn(yColumn,zeroColumn,zeroColumn)};
  }

  //
  // Sort Primitives
  //
  
  private void heapSort()
  {
    // Builds a max-heap on x, then moves the largest remaining x to the end each pass, giving
    // ascending x.
    buildHeap();
    
    while(n>1)
    {
      n--;
      
      swap(0,n);
      
      downHeap(0);
    }
  }

  private void buildHeap()
  {
    // Nodes from n/2-1 down to 0 are the ones that have children; leaves are already heaps.
    for(int j=(n/2)-1;j>=0;j--)
    {
      downHeap(j);
    }
  }
  
  private void downHeap(int topIndex)
  {
    int childIndex = 2*topIndex+1;
    
    while(childIndex<n)
    {
      // Compares against the larger of the two children so the parent ends up the maximum.
      if(childIndex+1<n)
        if(this.points[childIndex+1].x > this.points[childIndex].x)
          childIndex++;
          
      // Top larger than any children.
      if(this.points[topIndex].x >= this.points[childIndex].x) return;
      
      // Else not in ascending order.
      swap(topIndex, childIndex);
      topIndex = childIndex;
      childIndex = 2*topIndex+1;
    }
  }
  
  private void swap(int i, int j)
  {
    Point temp;
    temp = this.points[i];
    this.points[i]=this.points[j];
    this.points[j]=temp;
  }
}
