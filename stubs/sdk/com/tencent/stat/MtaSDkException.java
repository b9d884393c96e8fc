/*
 * Stand-in for the usage-statistics SDK's start failure (no registry here serves that SDK).
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
