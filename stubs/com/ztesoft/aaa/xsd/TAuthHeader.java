/* Stand-in for a class that the client of the operator's AAA SOAP service would have, generated from its WSDL; neither can be had here. Only what Business and the stand-in use. */
package com.ztesoft.aaa.xsd;

public class TAuthHeader {
}
