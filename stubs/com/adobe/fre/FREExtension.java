// Stand-in for the AIR runtime (a host program that is not rebuilt): what AIR calls on an extension.
package com.adobe.fre;

public interface FREExtension
{
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
