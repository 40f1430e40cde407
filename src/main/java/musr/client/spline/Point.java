package musr.client.spline;

/**
 * This class represents a point in the 2D Cartesian coordinate
 * system with doubles.
 */
public class Point
{
  //
  // Properties
  //

  /**
   * X value.
   */
  public final double x;

  /**
   * Y value.
   */
  public final double y;

  /**
   * Construct a point with the specified coordinates.
   * @param newX x coordinate
   * @param newY y coordinate
   */
  public Point(double newX, double newY)
  {
    this.x = newX;
    this.y = newY;
  }
  
   /**
   * Construct a point with the specified coordinates.
   * @param newX x coordinate
   * @param newY y coordinate
   */
  public Point(Object newX, Object newY){
    // Each argument's toString() must parse as a double, otherwise NumberFormatException is
    // thrown.
    x = Double.parseDouble(newX.toString());
    y = Double.parseDouble(newY.toString());
}
}
