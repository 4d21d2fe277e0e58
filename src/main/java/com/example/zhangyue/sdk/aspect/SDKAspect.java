/*
 * Empty class that declares no fields, methods or behaviour.
 */
package com.example.zhangyue.sdk.aspect;

public class SDKAspect
{
}
