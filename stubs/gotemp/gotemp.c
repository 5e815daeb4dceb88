/*
 * Stand-in for the Go!Temp USB temperature probe and its driver library: a plain JNI library
 * behind the ten native methods of com.zalrifen.comptime.GoTemp, so the probe poller can run on a
 * machine with no probe. It is not the vendor's driver and talks to no device.
 *
 * The probe's reading, in degrees C, is the number in the file that the environment variable
 * GOTEMP_FILE names, read again on every reading. With GOTEMP_FILE unset or its file unreadable no
 * probe is attached: GoIO_OpenGoTemp returns handle 0. Readings come in the unit last chosen by
 * GoIO_Set2F, GoIO_Set2C or GoIO_Set2K.
 *
 * Built by the Maven build into target/native/libgotemp.so (see pom.xml).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static char unit = 'C';
static double last_celsius = 0.0;

/* Reads the file's number into *celsius; returns 0 when there is no readable number. */
static int read_celsius(double *celsius)
{
	const char *path = getenv("GOTEMP_FILE");
	FILE *f;
	int ok;

	if (path == NULL || (f = fopen(path, "r")) == NULL)
		return 0;
	ok = fscanf(f, "%lf", celsius) == 1;
	fclose(f);
	return ok;
}

static jfloat reading(void)
{
	double c = last_celsius;

	if (read_celsius(&c))
		last_celsius = c;
	if (unit == 'F')
		return (jfloat) (c * 9.0 / 5.0 + 32.0);
	if (unit == 'K')
		return (jfloat) (c + 273.15);
	return (jfloat) c;
}

JNIEXPORT jint JNICALL Java_com_zalrifen_comptime_GoTemp_getMajorVersion(JNIEnv *env, jobject self)
{
	return 1;
}

JNIEXPORT jint JNICALL Java_com_zalrifen_comptime_GoTemp_getMinorVersion(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_zalrifen_comptime_GoTemp_GoIO_1Init(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_zalrifen_comptime_GoTemp_GoIO_1getGoTempName(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "GoTemp stand-in");
}

JNIEXPORT jlong JNICALL Java_com_zalrifen_comptime_GoTemp_GoIO_1OpenGoTemp(JNIEnv *env, jobject self)
{
	double c;

	return read_celsius(&c) ? 1 : 0;
}

JNIEXPORT jfloat JNICALL Java_com_zalrifen_comptime_GoTemp_GoIO_1getTemp(JNIEnv *env, jobject self, jlong h)
{
	return reading();
}

JNIEXPORT jfloat JNICALL Java_com_zalrifen_comptime_GoTemp_GoIO_1Set2F(JNIEnv *env, jobject self, jlong h)
{
	unit = 'F';
	return reading();
}

JNIEXPORT jfloat JNICALL Java_com_zalrifen_comptime_GoTemp_GoIO_1Set2C(JNIEnv *env, jobject self, jlong h)
{
	unit = 'C';
	return reading();
}

JNIEXPORT jfloat JNICALL Java_com_zalrifen_comptime_GoTemp_GoIO_1Set2K(JNIEnv *env, jobject self, jlong h)
{
	unit = 'K';
	return reading();
}

JNIEXPORT jint JNICALL Java_com_zalrifen_comptime_GoTemp_GoIO_1Close(JNIEnv *env, jobject self, jlong h)
{
	return 0;
}
