package musr.client.gui;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 *This class takes a Vector of numbers and calculates statistics on the values.
 */
public class Statistics implements Serializable
{
    //PRIVATE INSTANCE VARIABLES
    private double stats[];
    private double mean = 0.0;
    private double adjMean = 0.0;
    private double stdDev = 0.0;
    private double adjDev = 0.0;
    private double median = 0.0;
    private double minimum = 0.0;
    private double maximum = 0.0;
    private double q1 = 0.0;
    private double q3 = 0.0;
    private double iqr = 0.0;
    private double bSkewness = 0.0;
    private double skewness = 0.0;

    /**
     *Constructor with a single parameter, the values that will be used for statistics
     */
    public Statistics(Vector newStats)
    {

        //Puts the data into array "stats" and sorts it.
        try
        {
            //If size of vector is 0, then we need to make sure we have something to sort
            if(newStats.size() == 0)
            {
                // An empty input Vector gets a single 0.0 added, so an empty Vector passed in is
                // changed and the statistics describe one value of zero.
                newStats.addElement(new Double(0.0));
            }

            stats = new double[newStats.size()];

            for(int i = 0; i < newStats.size(); i++)
            {
                // Each element goes through toString and parseDouble, so strings and any Number
                // type are accepted; anything unparsable throws and moves to the catch block.
                stats[i] = Double.parseDouble(newStats.elementAt(i).toString());
            }

            // Every method below relies on stats being sorted ascending: min and max read the
            // ends, quartiles split by index, and pValue and relativeFrequency scan from the
            // front.
            MergeSort sorter = new MergeSort();
            stats = sorter.sort(stats);
        }//try
        catch (Exception e)
        {
            //Tell the user what went wrong while reading the values
            JOptionPane.showMessageDialog(null,e.getMessage());

            // Fallback path: only elements that are already Double are kept, and the rest, such as
            // unparsable strings, are dropped.
            Vector tryAgain = new Vector();

            //Finds all of the Double's in the Vector
            int i;

            for(i = 0; i < newStats.size(); i++)
            {
                if(newStats.elementAt(i) instanceof Double)
                {
                    tryAgain.addElement(newStats.elementAt(i));
                }
            }

            //Gets rid of NaN
            for(i = 0; i < tryAgain.size(); i++)
            {
                if(Double.isNaN(Double.parseDouble(tryAgain.elementAt(i).toString())) == true)
                {
                    // Stepping i back after a removal makes sure the element that shifted into
                    // slot i is checked too.
                    tryAgain.removeElementAt(i);
                    i--;
                }
            }//fix problems

            //If the size of tryAgain is still 0, then there really isn't anything there
            //so we'll just put 0. At least it will run without crashing.
            if (tryAgain.size() == 0)
            {
                // If nothing usable is left, a single 0.0 is used so stats is never empty and
                // calculate never divides by a length of zero.
                tryAgain.addElement(new Double(0.0));
            }


            //Now it will run without crashing
            stats = new double[tryAgain.size()];

            for(i = 0; i < tryAgain.size(); i++)
            {
                stats[i] = Double.parseDouble(tryAgain.elementAt(i).toString());
            }

            MergeSort sorter = new MergeSort();
            stats = sorter.sort(stats);

        }
    }

    /**
     *Accessor method; returns the mean
     *@return mean
     */
    public double getMean()
    {
        return mean;
    }

    /**
     *Accessor method; returns the mean with outliers removed
     *@return adjMean
     */
    public double getMeanWithoutOutliers()
    {
        return adjMean;
    }

    /**
     *Accessor method; returns the standard deviation
     *@return stdDev
     */
    public double getStdDev()
    {
        return stdDev;
    }

    /**
     *Accessor method; returns the std. dev. with outliers removed
     *@return adjDev
     */
    public double getStdDevWithoutOutliers()
    {
        return adjDev;
    }

    /**
     *Accessor method; returns the median
     *@return median
     */
    public double getMedian()
    {
        return median;
    }

    /**
     *Accessor method; returns the maximum value
     *@return maximum
     */
    public double getMax()
    {
        return maximum;
    }

    /**
     *Accessor method; returns the minimum value
     *@return minimum
     */
    public double getMin()
    {
        return minimum;
    }

    /**
     *Accessor method; returns the skewness
     *@return skewness
     */
    public double getSkewness()
    {
        return skewness;
    }

    /**
     *Accessor method; returns Bowley's Measure of Skewness value
     *@return bSkewness
     */
    public double getBowleySkewness()
    {
        return bSkewness;
    }

    /**
     *Accessor method; returns the size of the samples
     *@return stats.length - size of the values
     */
    public int getSize()
    {
        return stats.length;
    }

    /**
     *Accessor method; returns the array of double values containing the data
     *@return stats - The sorted array of values
     */
    public double[] getValues()
    {
        double result[] = new double[stats.length];

        for(int i = 0; i < result.length; i++)
        {
            result[i] = stats[i];
        }

        return result;
    }

    /**
     *Calculates statistics
     */
    public void calculate()
    {
        double sum = 0.0;

        for(int i = 0; i < stats.length; i++)
        {
            sum += stats[i];
        }

        //Mean
        mean = sum / stats.length;

        //Standard Deviation
        double diffSquared = 0.0;

        for(int i = 0; i < stats.length; i++)
        {
            diffSquared += Math.pow(stats[i] - mean,2);
        }

        // Population standard deviation: divides by n, not n - 1.
        stdDev = Math.sqrt(diffSquared / stats.length);

        //Max and Min
        //Make sure it's not crashed if there is only one element
        if(stats.length > 1)
        {
            //Since array is sorted, max is the last value and min is the first
            maximum = stats[stats.length - 1];
        }//if
        else
        {
            //Only one value
            maximum = stats[0];
        }//else
            // minimum is set the same way whatever the length, because the array is sorted.
            minimum = stats[0];

        //Median
        median = findMedian(stats);

        //Q1 and Q3

        //Split up the stats into two arrays of values, the first from stats[0] to stats[stats.length/2 - 1]
        //and the second from stats[stats.length/2] to stats[stats.length - 1].

        double front[] = new double[stats.length/2];
        // For odd lengths the middle value goes in neither half. For {1,2,3,4,5} front is {1,2}
        // and tail is {4,5}, so q1 = 1.5 and q3 = 4.5. For a single value both halves are empty
        // and findMedian returns 0.0 for each.
        double tail[] = new double[stats.length/2];

        //Even number of values
        if(stats.length % 2 == 0)
        {
            //Assign values to the smaller arrays
            for(int i = 0; i < front.length; i++)
            {
                //First half of stats
                front[i] = stats[i];

                //Second half
                tail[i] = stats[i+front.length];
            }
        }//if even
        //Odd number of values
        else if(stats.length % 2 == 1)
        {
            for(int i = 0; i < front.length; i++)
            {
                //Like before, put the first half of values in front[] and the second in tail
                front[i] = stats[i];

                //One value needs to be ignored so i+front.length+1 is used to find the starting index
                tail[i] = stats[i+front.length+1];
            }
        }//else if


        //Then find the median of both of these arrays. The median of "front" is Q1, and "tail" is Q3.
        q1 = findMedian(front);
        // outliers() reads q1, q3 and iqr, so these must be set before it is called further down.
        q3 = findMedian(tail);

        //IQR (interquartile range)
        iqr = q3 - q1;

        //Checks for a 0 IQR before it's used as a denominator
        if(iqr != 0.0)
        {
            //Bowley's Measure of Skewness
            //If odd number of values
            if((stats.length % 2) == 1)
            {
                //$$\frac{q_1-2Q_2+q_3}{q_3-q_1}$$
                //Where to look for Q2 (Median) for odd number of values
                bSkewness = (q1 - 2*stats[stats.length/2] + q3)/ iqr;
            }//if odd
            else
            {
                //$$\frac{q_1-2Q_2+q_3}{q_3-q_1}$$
                bSkewness = (q1 - 2*median + q3)/ iqr;
            }//else
        }//iqr not 0
        else
        {
            //Avoid errors by only calculating bSkewness if the denominator will not be 0.
            //If the IQR is zero, it would be dividing by zero, so bSkewness will equal zero.
            bSkewness = 0.0;
        }


        //Other Skewness (Fisher's)
        //Third k-statistic
        /*$$
          \[K_3\text{-value}=\frac{2s_1^3-3ns_1s_2+n^2s_3}{n(n-1)(n-2)}\]
          ,
          \[s_1=\sum\limits_{i=1}^nx_i\]
          ,
          \[s_2=\sum\limits_{i=1}^nx_i^2\]
          ,
          \[s_3=\sum\limits_{i=1}^nx_i^3\]$$
        */

        double s1 = sum;
        // s1 reuses sum from the mean loop, so sum must not be changed before this point.
        double s2 = 0;
        double s3 = 0;

        for(int i = 0; i < stats.length; i++)
        {
            s2 += Math.pow(stats[i],2);
            s3 += Math.pow(stats[i],3);
        }

        //Third k-statistic
        double k3 = (2*Math.pow(s1,3) - 3*stats.length*s1*s2 +
                     Math.pow(stats.length,2)*s3) / (stats.length*(stats.length - 1)
                                                     * (stats.length - 2));

        //"Unbiased" function of the 2nd and 3rd moments (m_2 and m_3)
        /*
          \[k_2=\frac{ns_2-s_1^2}{n(n-1)}\]
        */
        double k2 = ((stats.length*s2) - Math.pow(s1,2)) /
            (stats.length*(stats.length - 1));


        //Skewness is zero if there is a chance of dividing by zero
        if(k2 == 0 || Double.isNaN(k3) || Double.isNaN(k2))
        {
            // With n of 1 or 2 the k3 denominator is zero, which gives NaN or infinity; k2 is NaN
            // for n = 1. Both cases end up at zero here. When all values are equal, k2 is 0.
            skewness = 0;
        }
        else
        {
            // Sample skewness is the k3 / k2^1.5 ratio. For {1,2,3,4,5}, k3 = 0, so skewness = 0.
            skewness = k3 / Math.pow(k2, 1.5);
        }

        //Mean again, but this time with the outliers removed
        double outlierHolder[] = outliers();

        // sum is reused for the outlier-free total. From here on s1 still holds the full total.
        sum = 0;

        //Iterates through all of the values, adding each to sum
        for(int i = 0; i < stats.length; i++)
        {
            //If the value is in the array of outliers, don't add it
            if(isInArray(stats[i],outlierHolder) == false)
            {
                // Outliers are matched by value, so every copy of an outlier value is left out.
                sum += stats[i];
            }
        }

        //Calculates the adjusted mean (outliers removed - adjMean) by dividing sum by the number of values kept
        adjMean = sum / (stats.length - outlierHolder.length);

        //Standard Deviation
        diffSquared = 0;

        for(int i = 0; i < stats.length; i++)
        {
            if(isInArray(stats[i],outlierHolder) == false)
            {
                diffSquared += Math.pow(stats[i] - adjMean,2);
            }
        }

        // Same divisor as above: only the values that were kept are counted.
        adjDev = Math.sqrt(diffSquared / (stats.length - outlierHolder.length));
    }

    /**
     * Finds the median of an already sorted array of values.
     * @param i - array of data
     * @return result - median of i
     */
    private double findMedian(double i[])
    {
        double result = 0.0;

        // An empty array gives 0.0. This happens with the quartile halves when there is only one
        // value.
        if(i.length >= 1)
        {
            //If number of values is odd
            if((i.length % 2) == 1)
            {
                //Median is in the middle of the list
                result = i[i.length/2];
            }
            //Number of values is even
            else
            {
                // For {1,2,3,4} this gives (2 + 3) / 2 = 2.5.
                result = (i[i.length/2] + i[i.length/2 - 1]) / 2.0;
            }
        }//if length >= 1

        return result;
    }//findMedian

    /**
     * Used to determine whether a value is in an array, useful in checking for outliers
     * @param value The single value that will be checked
     * @param inThisArray The array that will be searched for a value
     */
    private boolean isInArray(double value, double inThisArray[])
    {
        for(int i = 0; i < inThisArray.length; i++)
        {
            // Exact double equality works here because the outlier values are copied straight from
            // stats.
            if(inThisArray[i] == value)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Finds the probability of x, P(X >= x)
     * @param x The value for which the probability will be determined
     * @return The probability of x out of all of the values
     */
    public double pValue(double x)
    {
        int counter = 0;

        //Counts the values smaller than x
        while(counter < stats.length && stats[counter] < x)
        {
            counter++;
        }//while

        // Fraction of values greater than or equal to x. For {1,2,3,4} and x = 3, counter = 2, so
        // the result is (4 - 2) / 4 = 0.5.
        return (double)(stats.length - counter) / stats.length;
    }

    /**
     * Finds the percentile of x
     * @param x The value for which the probability will be determined
     * @return The percentile of x out of all of the values
     */
    public double percentile(double x)
    {
        // The percentile is the share of values strictly below x. With the example above it is 50.
        return (1.0 - pValue(x)) * 100;
    }


    /**
     * Finds the relative frequency of values between x and y
     * @param x The smallest value
     * @param y The largest value
     * @return The relative frequency between x and y
     */
    public double relativeFrequency(double x, double y)
    {
        int lowerLimit = 0;
        // Skips the values below x, which leaves the index of the first value greater than or
        // equal to x.
        while(lowerLimit < stats.length && stats[lowerLimit] < x)
        {
            lowerLimit++;
        }//while


        int upperLimit = 0;
        //Counts the number of values from lowerLimit on that are not greater than y
        while(upperLimit + lowerLimit < stats.length && stats[upperLimit + lowerLimit] <= y)
    {
            upperLimit++;
        }//while


        // For {1,2,3,4} and the range [2,3] the count is 2, so the result is 0.5.
        return (double) upperLimit / stats.length;

    }//relativeFrequency


    /**
     * An inner class implementing the MergeSort algorithm
     */
    private class MergeSort
    {
        /**
         * Sorts a an array of doubles.
         * @param a The array of doubles that will be sorted
         */
        public double[] sort(double[] a)
        {
            // The array is sorted in place and also returned. Callers use the return value, but
            // front and tail rely on being sorted in place.
            int length = a.length;

            //No need to sort a list of 0 or 1 values
            if(length >= 2)
            {
                //Tiny lists of values can be done without recursion
                if(length == 2)
                {
                    if(a[0] > a[1])
                    {
                        //If a[0] > a[1], then swap them so a[0] < a[1] and the array
                        //is sorted
                        double temp = a[0];
                        a[0] = a[1];
                        a[1] = temp;
                    }//if
                }
                //If the array is already sorted, then there's no point in recursively "splitting it up"
                else if(isSorted(a) == false)
                {
                    //Splits up a into two parts, and call itself again to sort those smaller
                    //halves by splitting them up, then merging them into an array from smallest to largest

                    //"front" is the first half of the array and "tail" is the last half
                    double[] front = new double[length/2];
                    // tail takes the extra element when the length is odd. For length 5, front
                    // holds 2 and tail holds 3.
                    double[] tail = new double[length - front.length];

                    divide(a,front,tail);

                    //Sorts the first and last halves recursively
                    sort(front);
                    // The return values are ignored, because the halves are sorted in place.
                    sort(tail);

                    //Merges the values into the array a
                    merge(a,front,tail);
                }
            }//if length > 1

            return a;
        }//sort

        /**
         * Initially, the elements of a are in no particular order. To be able to sort the elements in "a",
         * the array is broken down into two smaller arrays, which sort then breaks down into smaller
         * arrays (by calling itself recursively until only arrays with two or fewer values or
         * already sorted values are left).
         * @param a Array of doubles that will be split up into two sub-arrays
         * @param front First half of a
         * @param tail Last half of a
         */
        private void divide(double[] a,
                            double[] front,
                            double[] tail)
        {
            //Copies the first half to "front" and the last half to "tail"
            for(int i = 0; i < front.length; i++)
            {
                front[i] = a[i];
            }//for

            for(int i = 0; i < tail.length; i++)
            {
                tail[i] = a[front.length + i];
            }//for

        }//divide

        /**
         * Sorting starts from the deepest level of recursion, with the two small arrays (lists) merging
         * in order into "a".
         * This process of merging sorted lists is repeated, finally arriving at a sorted "a".
         * @param a Array of double's that will be merged
         * @param front The sorted "first half"
         * @param tail The sorted "last half"
         */
        private void merge(double[] a,
                           double[] front,
                           double[] tail)
        {
            //aCount is the index of a and front and tail start at 0
            int aCount = 0, fCount = 0, tCount = 0;


            //Runs as long as neither list "front" or "tail" have run out of values
            while(fCount < front.length && tCount < tail.length)
            {
                //If the value pointed to by fCount in the array "front" is
                //less than the value pointed to by tCount in "tail",...
                if(front[fCount] < tail[tCount])
                {
                    //Put the front value in the next space in a
                    a[aCount] = front[fCount];

                    //Increment aCount and fCount for the next values
                    aCount++;
                    // Ties take from tail first, because the test above is strict. That order
                    // makes no difference for plain double values.
                    fCount++;
                }
                else
                {
                    //The value in tail is not greater than front[fCount] from above
                    a[aCount] = tail[tCount];
                    aCount++;
                    tCount++;
                }
            }//while

            //If there are any values left in front
            while(fCount < front.length)
            {
                // Only one of these two leftover loops can run, since the main loop stopped when
                // one side ran out.
                a[aCount] = front[fCount];
                aCount++;
                fCount++;
            }//while

            //If there are any values left in tail
            while(tCount < tail.length)
            {
                a[aCount] = tail[tCount];
                aCount++;
                tCount++;
            }//while

        }//merge

        /**
         * Checks to see if a is sorted
         * @param a The array that will be checked
         * @return Boolean indicating whether a is sorted (true) or not (false)
         */
        private boolean isSorted(double[] a)
        {
            for(int i = 0; i < a.length - 1; i++)
            {
                // A NaN fails every comparison, so it never causes an unsorted result here.
                if(a[i] > a[i + 1])
                {
                    return false;
                }
            }
            return true;
        }
    }//MergeSort

    /**
     * Finds all of the outliers in the data set
     * @return An array containing all of the outliers
     */
    public double[] outliers()
    {
        //The outlier values, must be Vector because it's size can't be known but all interaction
        //with it after that time doesn't require that it be changed size.
        Vector temp = new Vector();

        for(int i = 0; i < stats.length; i++)
        {
            //If the value lies at least 1.5 IQR below q1 or above q3
            if((stats[i] < q1) && ((q1 - stats[i]) >= (1.5 * iqr))
               || (stats[i] > q3) && ((stats[i] - q3) >= (1.5 * iqr)))
            {
                temp.add(new Double(stats[i]));
            }//if
        }//for

        //Convert the vector into a double array
        double[] outliers = new double[temp.size()];

        for(int i = 0; i < temp.size(); i++)
        {
            // The values round-trip through a Double and its string form to rebuild the primitive
            // array.
            outliers[i] = Double.parseDouble(temp.elementAt(i).toString());
        }//for

        return outliers;
    }//outliers

}//Statistics class
