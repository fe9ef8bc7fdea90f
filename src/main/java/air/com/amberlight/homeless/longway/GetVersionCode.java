package air.com.amberlight.homeless.longway;

public class GetVersionCode 
{
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) 
    {
        // Prints only this fixed string, so the output changes only when this literal is edited.
        System.out.println("1.033");
    }
    
}
