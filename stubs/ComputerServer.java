/*
 * Stand-in for the computer opponent's server, which is not part of this project. Per connection
 * it reads the game's 28-character status string and answers the state after the plainest legal
 * move of the side to move, a space, and the string it read. It takes no stone after a mill.
 *
 * After a build: java -cp target/classes stubs/ComputerServer.java [port]   (default 4747)
 */
import com.DraveZa.BoardPosition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class ComputerServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 4747;
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("Computer stand-in listening on port " + port);
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> answer(socket)).start();
            }
        }
    }

    private static void answer(Socket socket) {
        try (Socket connection = socket) {
            String status = new BufferedReader(new InputStreamReader(connection.getInputStream())).readLine();
            if (status != null && status.length() == 28) {
                String reply = move(status) + " " + status;
                new PrintWriter(connection.getOutputStream(), true).println(reply);
                System.out.println(reply);
            }
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    /** Points 0 to 23 hold 0, 1 or 2; then phase, turn (0 orange), orange placed, blue placed. */
    static String move(String status) {
        char[] state = status.toCharArray();
        int turn = state[25] - '0';
        char stone = (char) ('1' + turn);
        int stones = 0;
        int firstStone = -1;
        int firstEmpty = -1;
        for (int i = 23; i >= 0; i--) {
            if (state[i] == stone) {
                stones++;
                firstStone = i;
            } else if (state[i] == '0') {
                firstEmpty = i;
            }
        }
        if (state[26 + turn] < '9') {
            state[firstEmpty] = stone;
        } else if (stones == 3) {
            state[firstStone] = '0';
            state[firstEmpty] = stone;
        } else {
            moveToNeighbour(state, stone);
        }
        state[25] = (char) ('1' - turn);
        return new String(state);
    }

    private static void moveToNeighbour(char[] state, char stone) {
        for (int i = 0; i < 24; i++) {
            if (state[i] == stone) {
                BoardPosition position = new BoardPosition(i);
                position.setAdgacent();
                for (int next : position.getAdgacent()) {
                    if (state[next] == '0') {
                        state[i] = '0';
                        state[next] = stone;
                        return;
                    }
                }
            }
        }
    }
}
