// Stand-in for the AIR runtime (a host program that is not rebuilt): a native function AIR calls.
package com.adobe.fre;

public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
