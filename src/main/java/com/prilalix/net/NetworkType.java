package com.prilalix.net;

public enum NetworkType {
	CMWAP, CMNET, Unknow
}
